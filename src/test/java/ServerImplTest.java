import static org.junit.Assert.assertEquals;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;

import org.junit.Test;

public class ServerImplTest {
  static Server server;

  /* A registry on the default port and ServerImpl.main bound in it, once for all the tests. */
  static synchronized Server startServer() throws Exception {
    if (server == null) {
      LocateRegistry.createRegistry(1099);
      ServerImpl.main(new String[0]);
      server = (Server) Naming.lookup("//localhost/Server");
    }
    return server;
  }

  @Test
  public void readAnswersTheDataOfAnEarlierWrite() throws Exception {
    Server s = startServer();
    int[] cmd = {0xe0000000 | (5 << 16) | (2 << 8) | 16, 0};
    int[] dat = {0x123456, 0};
    s.camac_cmd(cmd, dat, 1, 0x0e);
    cmd[0] = 0xe0000000 | (5 << 16) | (2 << 8);
    dat[0] = 0;
    assertEquals(" reply_command = 0xe005c200,   reply_data = 0x123456\n",
        s.camac_cmd(cmd, dat, 1, 0x0e));
  }

  @Test(expected = RemoteException.class)
  public void lengthThatDoesNotFitTheArraysThrows() throws Exception {
    startServer().camac_cmd(new int[2], new int[2], 2, 0x0e);
  }
}
