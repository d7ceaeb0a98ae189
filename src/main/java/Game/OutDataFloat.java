/*
 * Wraps one float, writing it as four big-endian bytes and printing it followed by a comma.
 */
package Game;

import java.io.DataOutputStream;
import java.io.IOException;

class OutDataFloat extends OutData{ //only contains a float.
	float f;
	public OutDataFloat(float f){ this.f = f; }
	public void process(DataOutputStream dis) throws IOException{ dis.writeFloat(f); }
	void print(){ System.out.print(f+", "); }
}
