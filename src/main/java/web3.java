/*
 * An applet form for a CAMAC command written as "N,A,F" plus hex write data, with a log area
 * below. init lays out the parts by absolute bounds, exports a ClientImpl and looks up the Server
 * on the applet's own host, storing it in ClientImpl.server. Pressing GO copies both fields into
 * ClientImpl's static inputs, runs keyincmd, and appends ClientImpl.mess to the log.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.Naming;
import java.rmi.server.UnicastRemoteObject;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class web3 extends JApplet implements ActionListener {

    JLabel jLabel1 = new JLabel("CAMAC Command:");
    JLabel jLabel2 = new JLabel("Write Data (Hex)  :");
    JPanel jPanel1 = new JPanel();
    /**
     * The default F of 16 is in the 16 to 23 range, so the data field is sent as well.
     */
    JTextField tField = new JTextField("4,0,16");
    JTextField tField2 = new JTextField("ffff");
    JTextArea  tArea = new JTextArea(10, 30);
    JButton btAppend = new JButton("GO");
    ClientImpl obj = new ClientImpl();

    public void init() {
        setSize( new Dimension( 400, 300 ));
        // With a null layout, each child is placed by its own setBounds rectangle.
        jPanel1.setLayout(null);

        jLabel1.setBounds(new Rectangle(12, 34, 120, 22));
        jLabel2.setBounds(new Rectangle(12, 64, 120, 22));
        tField.setBounds(new Rectangle(120, 34, 120, 22));
        tField.setFont(new Font("Serif", Font.PLAIN, 18));
        tField2.setBounds(new Rectangle(120, 64, 120, 22));
        tField2.setFont(new Font("Serif", Font.PLAIN, 18));
        tArea.setText("For scroll down to the last message, left-click the mouse button" +
            " once on blank area following this text line.");
        tArea.setFont(new Font("Serif", Font.PLAIN, 14));
        tArea.setTabSize(4);
        tArea.setLineWrap(true);
        tArea.setSelectionColor(Color.lightGray);
        tArea.setSelectedTextColor(Color.blue);
        // Disabled so that the user cannot edit the log.
        tArea.setEnabled(false);
        btAppend.setBounds(new Rectangle(265, 64, 76, 22));
        btAppend.addActionListener(this);

        // jLabel1 is added again to jPanel1 below, which moves it out of the north area, since a
        // component has only one parent.
        getContentPane().add(jLabel1,BorderLayout.NORTH);
        getContentPane().add(jPanel1,BorderLayout.CENTER);
	JScrollPane scrollPane = new JScrollPane(tArea);
      	scrollPane.setPreferredSize(new Dimension(300,300));
        scrollPane.getViewport().add(tArea);
        scrollPane.setBounds(new Rectangle(10, 120, 485, 165));
        jPanel1.add(scrollPane);
        jPanel1.add(jLabel1);
        jPanel1.add(jLabel2);
        jPanel1.add(tField);
        jPanel1.add(tField2);
        jPanel1.add(btAppend);

        try {
            // Exports the ClientImpl so that RMI can accept calls on it.
            UnicastRemoteObject.exportObject(obj);
        // Looks up the server on the host the applet came from, under the name ServerImpl.main
        // binds.
        ClientImpl.server = (Server) Naming.lookup("//" + getCodeBase().getHost() + "/Server");
            tArea.append("\nSuccess to setup for RMI\n");
        } catch (Exception e) {
            tArea.append("\nFailed to setup for RMI\n");
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btAppend) {
            tArea.append("\nSend:       Input CAMAC command = " + tField.getText() +
                                     ",   data =" + tField2.getText());
            // keyincmd reads these static fields, so they must be set before the call, and mess is
            // read only after it returns.
            ClientImpl.acmd = tField.getText();
            ClientImpl.adat = tField2.getText();
            // Runs on the event thread, so the window waits until the remote call finishes.
            obj.keyincmd();
            tArea.append("\n" + ClientImpl.mess);
        }
    }
}
