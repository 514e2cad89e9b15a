/*
 * The remote contract: send CAMAC command and data arrays with a length and mode, and get back
 * reply text.
 */
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Server extends Remote {
  public String camac_cmd(int[] r_cmd, int[] r_dat, int len, int mode)
	throws RemoteException;
}
