/*
 * The two kinds of system that SystemTools tells apart: Windows and everything else.
 */
package de.lormetia.basics.system;

public enum OperationSystem {
	WINDOWS,
	OTHER
}
