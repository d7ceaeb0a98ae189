package Game;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Subclasses write exactly one value; the base writes and prints nothing.
 */
class OutData{ //single value that can be written to a stream and printed.
	public void process(DataOutputStream dis) throws IOException{};
	void print(){} 
}
