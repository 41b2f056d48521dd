/*
 * Contract for a single runnable command returning an untyped result.
 */
package com.rensatec.llink.online.interfaz;

public interface LLNKSvCommandOperation {
	public Object execute() throws Exception;
}
