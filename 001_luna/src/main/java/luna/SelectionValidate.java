/*
 * Validator callback: receives the selected indices and returns those it accepts.
 */
package luna;

import java.util.Vector;

public interface SelectionValidate
{
	public Vector validateSelection(Vector v);
}
