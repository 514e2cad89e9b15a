/*
 * Runs the web3 applet without a browser: the Host stub supplies its environment, init connects to
 * the RMI server started through ServerImplTest, and clicking btAppend sends the command and data
 * from the text fields. The test then checks the echoed command and the reply in tArea.
 */
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import org.junit.Test;

public class web3Test {

  /* The part that the applet's host plays: the codebase of the server's host. */
  static class Host implements AppletStub {
    public boolean isActive() { return true; }
    /**
     * The document base is the same localhost URL as the code base.
     */
    public URL getDocumentBase() { return getCodeBase(); }
    public URL getCodeBase() {
      try {
        return new URL("http://localhost/");
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }
    /**
     * No parameters and no applet context are supplied, so init has to work without them.
     */
    public String getParameter(String name) { return null; }
    public AppletContext getAppletContext() { return null; }
    public void appletResize(int width, int height) {}
  }

  @Test
  public void initReachesTheServerAndGoShowsTheReply() throws Exception {
    ServerImplTest.startServer();
    web3 applet = new web3();
    applet.setStub(new Host());
    applet.init();
    assertTrue(applet.tArea.getText().contains("Success to setup for RMI"));

    applet.tField.setText("4,0,16");
    applet.tField2.setText("ffff");
    // doClick runs the button's listeners on this thread, so tArea can be read right after.
    applet.btAppend.doClick();
    String text = applet.tArea.getText();
    assertTrue(text, text.contains("Send:       Input CAMAC command = 4,0,16,   data =ffff"));
    assertTrue(text, text.contains("Receive:") && text.contains("reply_data = 0xffff"));
  }
}
