/*
 * Wraps one int, writing it as four big-endian bytes and printing it followed by a comma.
 */
package Game;

import java.io.DataOutputStream;
import java.io.IOException;

class OutDataInt extends OutData{ //only contains an int.
	int i;
	public OutDataInt(int i){ this.i = i; }
	public void process(DataOutputStream dis) throws IOException{ dis.writeInt(i); }
	void print(){ System.out.print(i+", "); }
}
