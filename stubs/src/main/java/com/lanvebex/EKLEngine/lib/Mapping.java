// Stand-in for the PLM server's EKL mapping (the host provides the real one).
// The types (with their methods) and the functions that EKL code may use.
package com.lanvebex.EKLEngine.lib;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import com.lanvebex.EKLEngine.javagenerator.MethodDefinition;

public abstract class Mapping {

	public static class MappingType {
		private final Mapping _mapping;
		private final String _name;
		private final String _fatherName;
		private final Map _methods;

		MappingType(Mapping iMapping, String iName, String iFatherName, Map iMethods) {
			_mapping = iMapping;
			_name = iName;
			_fatherName = iFatherName;
			_methods = iMethods;
		}

		public String getName() {
			return _name;
		}

		/** The method iName of this type (or of a father type) taking one argument of type iArgType, or null. */
		public MappingSignature findMethod(String iName, MappingType iArgType) {
			Set vSignatures = _methods != null ? (Set) _methods.get(iName) : null;
			if (vSignatures != null) {
				for (Iterator it = vSignatures.iterator(); it.hasNext();) {
					MappingSignature vSignature = (MappingSignature) it.next();
					if (vSignature._argTypes != null && vSignature._argTypes.length == 1 && vSignature._argTypes[0].equals(iArgType.getName())) {
						return vSignature;
					}
				}
			}
			MappingType vFather = _fatherName != null ? _mapping.findMappingType(_fatherName, false) : null;
			return vFather != null ? vFather.findMethod(iName, iArgType) : null;
		}
	}

	public static class MappingSignature {
		public final String fctName;
		private final Mapping _mapping;
		private final String[] _argTypes;
		private final String _returnType;

		/** Argument and return types by name; the modes, exceptions and static flag are not used here. */
		public MappingSignature(Mapping iMapping, String iName, String[] iArgTypes, String[] iArgModes, String iReturnType, String[] iExceptions, boolean iStatic) {
			fctName = iName;
			_mapping = iMapping;
			_argTypes = iArgTypes;
			_returnType = iReturnType;
		}

		public MappingType getReturnType() {
			return _mapping.findMappingType(_returnType, true);
		}
	}

	public static class MappingAttribute {
		private final String _name;
		private final String _typeName;

		public MappingAttribute(Mapping iMapping, String iName, String iTypeName) {
			_name = iName;
			_typeName = iTypeName;
		}
	}

	private final Map _types = new HashMap();
	private final Map _functions = new HashMap();
	private final Map _globalConstants = new HashMap();
	protected Map _local_constants = new HashMap();

	public abstract MethodDefinition getMethodDefinition();

	public MappingType findMappingType(String iName, boolean iMandatory) {
		MappingType vType = (MappingType) _types.get(iName);
		if (vType == null && iMandatory) {
			throw new RuntimeException("Unknown type '" + iName + "'");
		}
		return vType;
	}

	/** The function iName, or null. */
	public MappingSignature findFunction(String iName) {
		return (MappingSignature) _functions.get(iName);
	}

	/** iMethods: method name to a Set of MappingSignature. The attributes, Java class and constants are not used here. */
	protected void registerType(String iName, Map iAttributes, String iFatherName, Class iJavaClass, Map iMethods, Map iConstants) {
		_types.put(iName, new MappingType(this, iName, iFatherName, iMethods));
	}

	protected void registerFunction(String iName, String[] iArgTypes, String[] iArgModes, String iReturnType, String[] iExceptions) {
		_functions.put(iName, new MappingSignature(this, iName, iArgTypes, iArgModes, iReturnType, iExceptions, true));
	}

	protected void registerGlobalConstant(String iName, String iTypeName, String iValue) {
		_globalConstants.put(iName, iTypeName);
	}
}
