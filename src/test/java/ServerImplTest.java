/*
 * Calls the RMI server directly, with no client in between. startServer creates a registry, runs
 * ServerImpl.main to bind the server in it and looks up the stub, caching it in a static field
 * that ClientImplTest and web3Test also use. Each call passes a command word holding N, A and F in
 * its bits, a data array and two further ints.
 */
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
      // A second registry on the same port would throw, hence the null check and the synchronized
      // method.
      LocateRegistry.createRegistry(1099);
      ServerImpl.main(new String[0]);
      server = (Server) Naming.lookup("//localhost/Server");
    }
    return server;
  }

  @Test
  public void readAnswersTheDataOfAnEarlierWrite() throws Exception {
    Server s = startServer();
    // N=5, A=2, F=16 gives 0xe0000000 | 0x50000 | 0x200 | 0x10 = 0xe0050210.
    int[] cmd = {0xe0000000 | (5 << 16) | (2 << 8) | 16, 0};
    int[] dat = {0x123456, 0};
    s.camac_cmd(cmd, dat, 1, 0x0e);
    // Same N and A with F=0, so the read hits the slot just written.
    cmd[0] = 0xe0000000 | (5 << 16) | (2 << 8);
    dat[0] = 0;
    assertEquals(" reply_command = 0xe005c200,   reply_data = 0x123456\n",
        s.camac_cmd(cmd, dat, 1, 0x0e));
  }

  @Test
  public void twoClientsAtOnceEachGetTheirOwnReply() throws Exception {
    Server s = startServer();
    Thread[] clients = new Thread[2];
    // A one-element array lets both threads share a mutable counter from inside their lambdas;
    // they lock on it for each update.
    final int[] wrong = {0};
    for (int t = 0; t < clients.length; t++) {
      final int n = t + 1;
      clients[t] = new Thread(() -> {
        try {
          for (int i = 0; i < 100; i++) {
            int[] cmd = {0xe0000000 | (n << 16) | 16, 0};
            int[] dat = {n, 0};
            // n is 1 or 2, so its decimal text equals its hex text; a reply carrying the other
            // thread's data counts as wrong.
            if (!s.camac_cmd(cmd, dat, 1, 0x0e).endsWith("reply_data = 0x" + n + "\n")) {
              synchronized (wrong) { wrong[0]++; }
            }
          }
        } catch (Exception e) {
          // A remote failure counts as wrong too, so the final assertion also catches it.
          synchronized (wrong) { wrong[0]++; }
        }
      });
      clients[t].start();
    }
    for (Thread client : clients) {
      client.join();
    }
    assertEquals(0, wrong[0]);
  }

  @Test(expected = RemoteException.class)
  public void lengthThatDoesNotFitTheArraysThrows() throws Exception {
    // The length argument is 2 with two-element arrays, and the server is expected to reject this
    // with a RemoteException.
    startServer().camac_cmd(new int[2], new int[2], 2, 0x0e);
  }
}
