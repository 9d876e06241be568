/*
 * Abstract root of diagram contents; Metamodel gives it no features of its own.
 */
package lv.lu.mii.metaclipse.model.graphDiagram;

import lv.lu.mii.metaclipse.model.general.JRObject;

public abstract class DiagramElement extends JRObject {
}
