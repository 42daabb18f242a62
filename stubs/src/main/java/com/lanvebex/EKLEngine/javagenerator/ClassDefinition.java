// Stand-in for the PLM server's EKL class definition (the host provides the real one).
package com.lanvebex.EKLEngine.javagenerator;

import java.util.ArrayList;
import java.util.List;

public class ClassDefinition {

	private String _className;
	private final String _superClassName;
	private final List _imports = new ArrayList();
	private final List _methods = new ArrayList();
	private boolean _final;
	private int _compilerVersion;

	public ClassDefinition(String iClassName, String iSuperClassName) {
		_className = iClassName;
		_superClassName = iSuperClassName;
	}

	public String getClassName() {
		return _className;
	}

	public void setClassName(String iName) {
		_className = iName;
	}

	public void isFinal(boolean iFinal) {
		_final = iFinal;
	}

	public void addImportedPackages(String iName) {
		_imports.add(iName);
	}

	public void addMethod(MethodDefinition iMethod) {
		_methods.add(iMethod);
	}

	public void setCompilerVersion(int iVersion) {
		_compilerVersion = iVersion;
	}
}
