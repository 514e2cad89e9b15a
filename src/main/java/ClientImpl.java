/*
 * Turns a typed "N,A,F" command and a hex data string into one CAMAC command word and data word,
 * sends them through the remote Server, and leaves a result text in mess. All state is static and
 * shared with web3, which sets acmd and adat, calls keyincmd, then reads mess. keyincmd parses and
 * checks the input, cmdbld packs the command word into scmd, and camac_exec makes the remote call.
 * server must be set by a lookup first, or every send ends in the failure text.
 */
import java.rmi.RemoteException;

class ClientImpl implements Client {
  /**
   * Separator between the N, A and F fields of the typed command.
   */
  public static final char COM = ',';
  /**
   * Command words for the server; keyincmd fills index 0 and sends a length of 1.
   */
  public static int[] scmd = new int[100];
  public static int[] sdat = new int[100];
  public static String mess;
  public static String acmd;
  public static String adat;
  /**
   * Set by web3.init from an RMI lookup; it stays null if that lookup failed, and camac_exec then
   * reports failure through its catch.
   */
  static Server server;
  static web3 web3s;

  /**
   * Logs each command and data pair, then replaces mess with the server's reply; any exception,
   * including a null server, gives the step2 failure text.
   */
  public void camac_exec(int length, int mode) {
    String message = "";
    try {
      for (int k = 0; k < length; k++) {
	mess = mess + "camac_exec: ClientImpl.scmd[" + k + "] = 0x" +
             Integer.toHexString(scmd[k]) + ", ClientImpl.sdat[" + k + "] = 0x" +
             Integer.toHexString(sdat[k]) + "\n";
      }
      message = server.camac_cmd(scmd, sdat, length, mode);
      mess = "Receive:  " + message;
    } catch (Exception e) {
      mess = "" + mess + "\n" + "Failed to setup for RMI step2";
    }

  }

  /**
   * Logs every reply pair but keeps only the first command and data word, in scmd[0] and sdat[0].
   */
  public void camac_reply(int[] c_reply, int[] d_reply, 
                          int[] contents, int len)
			    throws RemoteException {
    for (int k = 0; k < len; k++) {
      mess = mess + "camac_reply: c_reply[" + k + "] = 0x" +
        Integer.toHexString(c_reply[k]) + ", d_reply[" + k + "] = 0x" +
		 Integer.toHexString(d_reply[k]) + "\n";
    }
    scmd[0] = c_reply[0];
    sdat[0] = d_reply[0];
  }

  /**
   * Packs N into bits 16-20, A into bits 8-11 and F into bits 0-4, and sets the top three bits;
   * e.g. N=4, A=0, F=16 gives 0x40010 | 0xe0000000 = 0xe0040010, stored at scmd[size-1].
   */
  public void cmdbld(int cn, int ca, int fun, int size) {
    int cmd_1st = 0;
    int cmd_tmp;
    int mask1 = 0x1f;
    int mask2 = 0xf00;
    int mask3 = 0x1f0000;
    cmd_tmp = ((cn << 16) & mask3) | ((ca << 8) & mask2) | (fun & mask1);
    cmd_1st = 0xe0000000 | cmd_tmp;
    scmd[size - 1] = cmd_1st;
  }

  /**
   * Parses acmd as decimal N,A,F and, for F from 16 to 23, adat as hex, checking each value before
   * building and sending one command; each failure leaves a message in mess and sends nothing.
   */
  public void keyincmd() {
    int[] comma = new int[3];

    int inn = 0;
    int ima = 0;
    int imf = 0;
    int idt = 0;

    int size = 1;
    int error = 0;
    String[] num = new String[16];
    num[0] = "0"; num[1] = "1"; num[2] = "2"; num[3] = "3";
    num[4] = "4"; num[5] = "5"; num[6] = "6"; num[7] = "7";
    num[8] = "8"; num[9] = "9"; num[10] = "a"; num[11] = "b";
    num[12] = "c"; num[13] = "d"; num[14] = "e"; num[15] = "f";

    int n=0;
    int k=0;
    int l_acmd,l_adat;
    l_acmd=acmd.length();
    // Records up to three comma positions; a third comma stays in the F text, so its parse throws
    // and is reported as a NumberFormatException.
    for (k=0;k<acmd.length();k++){
      if(COM==acmd.charAt(k) && n<3){
	comma[n++]=k;
      }
    }
    if (n < 2) {
      mess = "\n" +
          "keyincmd: Error:  Command Error: Illegal form of N,A,F !!";
      return;
    }
    String sn=acmd.substring(0,comma[0]);
    String sa=acmd.substring(comma[0]+1,comma[1]);
    // F runs from just after the second comma to the end of the string.
    String sf=acmd.substring(comma[1]+1,l_acmd);
    mess="";
    try {
      inn = Integer.parseInt(sn,10);
      if ((inn < 0) || (inn > 25)) {
        mess = "" + mess + "\n" +
            "keyincmd: Error:  Command Error: Illegal value of N: Out of range !!";
        return;
      }
      ima = Integer.parseInt(sa,10);
      if ((ima < 0) || (ima > 15)) {
        mess = "" + mess + "\n" +
            "keyincmd: Error:  Command Error: Illegal value of A: Out of range !! ";
        return;
      }
      imf = Integer.parseInt(sf,10);
      if ((imf < 0) || (imf > 31)) {
        mess = "" + mess + "\n" +
            "keyincmd: Error:  Command Error: Illegal value of F: Out of range !! ";
        return;
      }
      // Only F from 16 to 23 carries write data; other functions send whatever sdat[0] already
      // holds.
      if ((imf >= 16) && (imf <= 23)) {
	    l_adat=adat.length(); 
	    for (int l=0;l<l_adat;l++){
	      String str1=adat.substring(l,l+1);
	      // error ends as 1 only when no table entry matched, since a match resets it and breaks.
	      for(int m=0;m<16;m++){
	        if(str1.equalsIgnoreCase(num[m])){
		      error=0;
		      break;
	        }
	        else{
		      error=1;
	        }
	      }
	      if(error==1){
	        mess="" + mess + "\n" +
	            "keyincmd: Error :   Data error: Illegal character --- " + str1 + " !";
	        break;
	      }
	    }
	    if(error==1){
	      return;
	    }
        // Empty data skips the character check and then makes parseInt throw; more than eight hex
        // digits overflow int and also throw.
        idt = Integer.parseInt(adat,16);
        sdat[size - 1] = idt;
        // Allows at most 24 bits: "ffff" passes, while "1000000" is rejected.
        if ((sdat[size - 1] < 0) || (sdat[size - 1] > 0xffffff)) {
          mess = "" + mess + "\n" + 
              "keyincmd:  Data :   Data error: Out of range ---  " + 
              Integer.toHexString(sdat[size - 1]) + " !";
          return;
        }
      }
      cmdbld(inn, ima, imf, size);
      // size becomes 2, so camac_exec sends one command with length 1.
      size = size + 1;
      camac_exec(size - 1, 0x0e);
    } catch (NumberFormatException e) {
      mess = "" + mess + "\n" + 
          "keyincmd: Error:   NumberFormatException occurred !! \n";
    }
  }
}
