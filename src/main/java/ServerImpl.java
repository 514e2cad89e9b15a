/*
 * Serves Server over RMI by passing each received command and data array to the native cam driver
 * and answering with the first command and data word. main creates the instance and binds it as
 * //host/Server, where host comes from the static initializer. camac_cmd checks the length, logs
 * the arrays, calls cmdArray, then derives a new length from the driver's output buffer. Calls are
 * serialized because each one rewrites the shared static buffers.
 */
import java.net.InetAddress;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class ServerImpl extends UnicastRemoteObject implements Server {
  Client client;
  static String serverName;
  static int[] r_cmd;
  static int[] r_dat;
  static int[] cmd_buf;
  static int[] rpl_buf;
  static int length;
  static cam driver;
  static String reply = "";

    static {
    // Falls back to "localhost" when the host name cannot be resolved; main binds under this name.
    try {
        serverName = InetAddress.getLocalHost().getHostName();
    } catch (Exception e) {
        serverName = "localhost";
    }
  }

  /**
   * Allocates the 65536-entry work buffers, which also cap the len the server accepts.
   */
  public ServerImpl() throws Exception {
      super();

    r_cmd = new int[65536];
    r_dat = new int[65536];
    cmd_buf = new int[65536];
    rpl_buf = new int[65536];
    driver = new cam();
  }

  public synchronized String camac_cmd(int[] cmd, int[] dat, int len, int mode)
	throws RemoteException {
	int i;
	// len must be below every array length because the logging loops read indices 0 through len
	// inclusive; e.g. len 1 reads cmd[0] and cmd[1].
	if (cmd == null || dat == null || len < 0 ||
		len >= cmd.length || len >= dat.length ||
		len >= cmd_buf.length || len >= rpl_buf.length) {
		throw new RemoteException("Invalid CAMAC command array length: " + len);
	}
	System.out.println(" RMI: Server side: ");
	System.out.println("   JNI, Java side: Received CAMAC command: array length = " + len);
	for(i=0;i<len+1;i++){
		System.out.println("      cmd[" + i + "] = 0x" + Integer.toHexString(cmd[i]) +
			", dat[" + i + "] = 0x" + Integer.toHexString(dat[i]));
	}

	// r_cmd and r_dat refer to the received arrays themselves, so whatever the native call writes
	// into them is what the reply reports.
	r_cmd = cmd;
	r_dat = dat;
	length = len;
	try {
		System.out.println();
		System.out.println("   JNI, Java side: before Native Call");
		for (i=0;i<length+1;i++){
			System.out.println("      ServerImpl.r_cmd[" + i + "] = 0x" + Integer.toHexString(r_cmd[i]) +
				", ServerImpl.r_dat[" + i + "] = 0x" + Integer.toHexString(r_dat[i]));
		}
		driver.cmdArray(r_cmd, r_dat, cmd_buf, rpl_buf, length, mode);
		// The count is recomputed from the native output as half of cmd_buf[1]; e.g. a value of 4
		// gives 2.
		length=cmd_buf[1]/2;
		System.out.println();
		System.out.println("   JNI, Java side: after Native Call array length = " + length);
		for (i=0;i<length+1;i++){
			System.out.println("      ServerImpl.r_cmd[" + i + "] = 0x" + Integer.toHexString(r_cmd[i]) +
				", ServerImpl.r_dat[" + i + "] = 0x" + Integer.toHexString(r_dat[i]));
		}
		System.out.println();
	} catch (Exception e) {
		System.err.println("Failed to exec for camac");
		// A failure in the native call reaches the client as a RemoteException rather than as
		// reply text.
		throw new RemoteException("Failed to exec for camac", e);
	}
	reply = " reply_command = 0x" + Integer.toHexString(r_cmd[0]) +
		",   reply_data = 0x" + Integer.toHexString(r_dat[0]) + "\n";
	return reply;
  }

  public static void main( String[] args ) throws Exception {
    ServerImpl s = new ServerImpl();
    // Naming.bind throws if the name is already bound; clients look it up as //host/Server.
    Naming.bind("//" + serverName + "/Server", s);
    System.out.println("bind done");
  }
}
