/**
 * Loads the native library MyImpOfcam at class initialization and exposes cmdArray.
 */
public class cam {
static {
    System.loadLibrary("MyImpOfcam");
    }
    public native int cmdArray(int[] command, int[] data, int[] cmd_buf, int[] rpl_buf,
				int len, int mode);
}
