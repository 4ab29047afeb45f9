/*
 * Call `parse()` first; `getParsedObject()` then returns the built model.
 */
package spbr.parser;

import spbr.core.Object3dContainer;

public interface IParser {
	void parse();

	Object3dContainer getParsedObject();
}
