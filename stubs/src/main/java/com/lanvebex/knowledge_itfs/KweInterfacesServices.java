// Stand-in for the PLM server's knowledge dictionary access (the host provides the real one).
// The dictionary holds the types String, Integer, Real and Boolean with their comparison methods, and the functions and, or.
package com.lanvebex.knowledge_itfs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public class KweInterfacesServices {

	private static final Dictionary DICTIONARY = new Dictionary();

	public static IKweDictionary getKweDictionary() {
		return DICTIONARY;
	}

	private static class Type implements IKweType {
		private final String _name;
		private final Map _methods = new HashMap();

		Type(String iName) {
			_name = iName;
		}

		void addMethod(String iName, IKweType iArgType, IKweType iReturnType) {
			if (!_methods.containsKey(iName)) {
				_methods.put(iName, new HashSet());
			}
			((Set) _methods.get(iName)).add(new Signature(iName, new IKweType[] { iArgType }, iReturnType));
		}

		public String getName() {
			return _name;
		}

		public IKweType getFatherType() {
			return null;
		}

		public Map getMethods(boolean iInherited) {
			return _methods;
		}

		public Map getAttributes(boolean iInherited) {
			return new HashMap();
		}
	}

	private static class Signature implements IKweSignature {
		private final String _name;
		private final IKweSignatureArg[] _args;
		private final IKweType _returnType;

		Signature(String iName, IKweType[] iArgTypes, IKweType iReturnType) {
			_name = iName;
			_args = new IKweSignatureArg[iArgTypes.length];
			for (int i = 0; i < iArgTypes.length; i++) {
				final IKweType vType = iArgTypes[i];
				_args[i] = new IKweSignatureArg() {
					public IKweType getType() {
						return vType;
					}

					public String getMode() {
						return "in";
					}
				};
			}
			_returnType = iReturnType;
		}

		public String getName() {
			return _name;
		}

		public IKweSignatureArg[] getArgs() {
			return _args;
		}

		public IKweType getReturnType() {
			return _returnType;
		}
	}

	private static class Dictionary implements IKweDictionary {
		private final Map _types = new LinkedHashMap();
		private final List _functions = new ArrayList();

		Dictionary() {
			Type vBoolean = new Type("Boolean");
			String[] vComparisons = { "==", "<>", "<", ">", "<=", ">=" };
			String[] vComparable = { "String", "Integer", "Real" };
			for (int i = 0; i < vComparable.length; i++) {
				Type vType = new Type(vComparable[i]);
				for (int k = 0; k < vComparisons.length; k++) {
					vType.addMethod(vComparisons[k], vType, vBoolean);
				}
				_types.put(vType.getName(), vType);
			}
			vBoolean.addMethod("==", vBoolean, vBoolean);
			vBoolean.addMethod("<>", vBoolean, vBoolean);
			_types.put(vBoolean.getName(), vBoolean);
			_functions.add(new Signature("and", new IKweType[] { vBoolean, vBoolean }, vBoolean));
			_functions.add(new Signature("or", new IKweType[] { vBoolean, vBoolean }, vBoolean));
		}

		public IKweType findType(Context iCtx, String iName) {
			return (IKweType) _types.get(iName);
		}

		public Collection getTypes(Context iCtx) {
			return _types.values();
		}

		public Collection getSignatures(Context iCtx) {
			return _functions;
		}

		public Map getConstants(Context iCtx) {
			return new HashMap();
		}
	}
}
