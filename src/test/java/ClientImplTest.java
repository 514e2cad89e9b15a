/*
 * Drives ClientImpl through its static fields: go stores a command of the form N,A,F and a hex
 * data string, calls keyincmd and returns the message left in mess. Before each test the client's
 * server is set to the shared RMI server from ServerImplTest.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class ClientImplTest {
  ClientImpl client = new ClientImpl();

  @Before
  public void lookUpServer() throws Exception {
    ClientImpl.server = ServerImplTest.startServer();
  }

  /**
   * Returns only the latest mess, so each assertion sees the result of this one call.
   */
  String go(String command, String data) {
    ClientImpl.acmd = command;
    ClientImpl.adat = data;
    client.keyincmd();
    return ClientImpl.mess;
  }

  @Test
  public void readAnswersTheDataOfAnEarlierWrite() {
    assertTrue(go("4,0,16", "ffff").contains("reply_data = 0xffff"));
    assertTrue(go("4,1,16", "1234").contains("reply_data = 0x1234"));
    // Empty data at A=0 must read back ffff, the value written at A=0, not the 1234 later written
    // at A=1.
    assertTrue(go("4,0,0", "").contains("reply_data = 0xffff"));
  }

  @Test
  public void eachRuleReportsItsBreachAndSendsNothing() {
    String[][] cases = {
      {"4,0", "", "Illegal form of N,A,F !!"},
      {"26,0,0", "", "Illegal value of N: Out of range !!"},
      {"1,16,0", "", "Illegal value of A: Out of range !!"},
      {"1,0,32", "", "Illegal value of F: Out of range !!"},
      {"1,0,16", "12g", "Data error: Illegal character --- g !"},
      {"1,0,16", "1000000", "Data error: Out of range ---  1000000 !"},
      {"x,0,0", "", "NumberFormatException occurred !!"},
    };
    for (String[] c : cases) {
      String mess = go(c[0], c[1]);
      assertTrue(c[0] + " " + c[1] + ": " + mess, mess.contains(c[2]));
      // A rejected input must never reach the server, so no Receive: line may appear.
      assertFalse(mess.contains("Receive:"));
    }
  }

  @Test
  public void withNoServerGoReportsFailure() {
    // Without a server, keyincmd must report the setup failure; the Before method sets the server
    // again for the next test.
    ClientImpl.server = null;
    assertTrue(go("4,0,16", "ffff").contains("Failed to setup for RMI step2"));
  }
}
