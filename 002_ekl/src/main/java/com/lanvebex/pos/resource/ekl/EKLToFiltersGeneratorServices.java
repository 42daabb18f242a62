package com.lanvebex.pos.resource.ekl;

import com.lanvebex.EKLEngine.EKLCodeGenerator;
import com.lanvebex.EKLEngine.IEKLSyntaxTreeAction;
import com.lanvebex.EKLEngine.OperationArguments;
import com.lanvebex.EKLEngine.OperationEvaluator;
import com.lanvebex.EKLEngine.javagenerator.ArrayInvocation;
import com.lanvebex.EKLEngine.javagenerator.AttributeDefinition;
import com.lanvebex.EKLEngine.javagenerator.AttributeInvocation;
import com.lanvebex.EKLEngine.javagenerator.BlockDefinition;
import com.lanvebex.EKLEngine.javagenerator.ClassDefinition;
import com.lanvebex.EKLEngine.javagenerator.CodeWriter;
import com.lanvebex.EKLEngine.javagenerator.EKLSyntaxTreeActionCaller;
import com.lanvebex.EKLEngine.javagenerator.ExpressionInvocation;
import com.lanvebex.EKLEngine.javagenerator.ExpressionWithParametersInvocation;
import com.lanvebex.EKLEngine.javagenerator.FunctionInvocation;
import com.lanvebex.EKLEngine.javagenerator.GlobalConstantInvocation;
import com.lanvebex.EKLEngine.javagenerator.IdentifierDefinition;
import com.lanvebex.EKLEngine.javagenerator.IfThenElseInvocation;
import com.lanvebex.EKLEngine.javagenerator.JPODefinition;
import com.lanvebex.EKLEngine.javagenerator.JavaMethodDefinition;
import com.lanvebex.EKLEngine.javagenerator.JavaMethodInvocation;
import com.lanvebex.EKLEngine.javagenerator.LoopInvocation;
import com.lanvebex.EKLEngine.javagenerator.MethodDefinition;
import com.lanvebex.EKLEngine.javagenerator.MethodInvocation;
import com.lanvebex.EKLEngine.javagenerator.VariableDefinition;
import com.lanvebex.EKLEngine.javagenerator.VariableInvocation;
import com.lanvebex.EKLEngine.lib.Mapping;
import com.lanvebex.EKLEngine.loader.EKLLoader;
import com.lanvebex.knowledge_itfs.IKweAttribute;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweSignature;
import com.lanvebex.knowledge_itfs.IKweSignatureArg;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.pos.resource.interfaces.PLMxPosFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import matrix.db.Context;

/**
 * Converts a restricted EKL condition into a PLMxPosFilter. It accepts only x.ATTRIBUTE == literal
 * tests, joined by 'and', or by 'or' over a single attribute.
 */
public class EKLToFiltersGeneratorServices {

	/** Turns an EKL condition (if x.ATTRIBUTE == value and ...) into a PLMxPosFilter.
	 */
	public static PLMxPosFilter generateFilter(Context iCtx, String iEKL) throws Exception {
		// A new mapping is built on every call, loading types, functions and constants from the
		// dictionary through iCtx.
		Mapping vMapping = InnerMapping.getMapping(iCtx);
		InnerGenerator vGenerator = new InnerGenerator(vMapping);
		// parse fills the mapping's single evaluate method, and interpret reads that same method
		// definition, so both must use this mapping.
		vGenerator.parse(iEKL, vMapping.getMethodDefinition());
		// evaluate ignores its arguments, so null is passed. The result is the PLMxPosFilter built
		// by the evaluator.
		return (PLMxPosFilter) vGenerator.interpret().evaluate(null);
	}


	/** Specialized generator 
	 * 
	 *
	 */
	static class InnerGenerator extends EKLCodeGenerator {

				public InnerGenerator(Mapping iMapping) {
					super(iMapping);
				}


				/** Litteral ExpressionInvocation (to avoid loosing the litteral value) 
				 */
				static class LitteralConstant extends ExpressionInvocation {

					public LitteralConstant(Mapping.MappingType iType, String iName){
						super(iType, iName);
					}
					/**
					 * Call the corresponding method of the action caller */
					protected void callActionName(IEKLSyntaxTreeAction action) {
						// Routing to expressionInvocation pushes getName(), which holds the
						// literal text, so the value reaches the filter unchanged.
						action.expressionInvocation(this);
					}
					/**
					 * Write the name of the expression in the code */
					protected void writeExpressionName(CodeWriter writer) throws IOException	{	
					}
				}

				public ExpressionInvocation makeExpressionConstantString2(String iVal){
					// A mandatory lookup throws RuntimeException when the type is neither
					// registered nor found in the dictionary.
					Mapping.MappingType vType = getMapping().findMappingType("String", true);
					// Drops the first and last characters, the quotes, so "Steel" with its quotes
					// becomes Steel. Input shorter than two characters throws
					// StringIndexOutOfBoundsException.
					iVal = iVal.substring(1, iVal.length()-1);
					LitteralConstant vStringConstant = new LitteralConstant(vType,iVal);
					return vStringConstant;
			
				}

				public ExpressionInvocation makeExpressionConstantDouble2(String iVal){
					Mapping.MappingType vType = getMapping().findMappingType("Real", true);
					LitteralConstant vDoubleConstant = new LitteralConstant(vType,iVal);
					return vDoubleConstant;
			
				}


				public ExpressionInvocation makeExpressionConstantDouble2(String iVal,String iQuantity){
					// Quantities with units are rejected while parsing.
					throw new RuntimeException("Units not authorized");
				}


				public ExpressionInvocation makeExpressionConstantInteger2(String iVal){
					Mapping.MappingType vType = getMapping().findMappingType("Integer", true);
					LitteralConstant vIntegerConstant = new LitteralConstant(vType,iVal);
					return vIntegerConstant;
				}


				public ExpressionInvocation makeExpressionConstantInteger2(String iVal,String iQuantity){
					throw new RuntimeException("Units not authorized");
				}


				public ExpressionInvocation makeExpressionConstantBoolean2(String iVal){
					Mapping.MappingType vType = getMapping().findMappingType("Boolean", true);
					LitteralConstant vBooleanConstant = new LitteralConstant(vType,iVal);
					return vBooleanConstant;

				}


				/** interpret 
				  */
				public OperationEvaluator interpret() throws Exception {
					MethodDefinition vMethodDefinition = getMapping().getMethodDefinition();
					return new EKL2PLMxPosFilterEvaluator(vMethodDefinition);
				}

			}



	/** Specialized evaluator 
	 * 
	 *
	 */

	static class EKL2PLMxPosFilterEvaluator implements IEKLSyntaxTreeAction,OperationEvaluator{

		/**
		 * Walks the parsed condition, keeping intermediate values on _values, and records each
		 * attribute == value test into one PLMxPosFilter.
		 */
		EKL2PLMxPosFilterEvaluator(MethodDefinition md){
			_md = md;
			_posfilter = new PLMxPosFilter();
		}

		private MethodDefinition _md = null;
		private PLMxPosFilter _posfilter = null;
		private Stack _values = new Stack();

		

		public PLMxPosFilter getPLMxPosFilter(){
			return _posfilter;
		}

		/**
		 * Generator method for ExpressionInvocation.appliedMethod(Evaluator)
		 * 
		 * @param iSyntaxTreeActionCaller The expression on which the action is applied.
		 */
		public void appliedMethod(ExpressionInvocation iSyntaxTreeActionCaller){
			ExpressionInvocation vMethodToApply = iSyntaxTreeActionCaller.getMethodToApply();
			// Case of an attribute selector.
			if (vMethodToApply != null){
				// With no method to apply, nothing is visited and nothing is pushed.
				vMethodToApply.callAction(this);	
			}
		}
		/**
		 * Generator method for ExpressionWithParametersInvocation.parameters(Evaluator)
		 * 
		 * @param iSyntaxTreeActionCaller The expression on which the action is applied.
		 */
		public List parameters(ExpressionWithParametersInvocation iSyntaxTreeActionCaller){
			List vParams = new ArrayList(); //return argument
			List vMyParams = iSyntaxTreeActionCaller.getParameters();
			if (vMyParams!=null){
				EKLSyntaxTreeActionCaller vEvaluationAction = null; 
				for(Iterator iParamCaller = vMyParams.iterator(); iParamCaller.hasNext();){
					vEvaluationAction = (EKLSyntaxTreeActionCaller) iParamCaller.next();
					vEvaluationAction.callAction(this);
					// Every parameter must leave exactly one String on the stack: a literal leaves
					// its text, and a comparison leaves its attribute name.
					vParams.add((String)_values.pop());
				}
			}
			return vParams;
		}

		/**
		 * Generator method for ArrayInvocation.arrayInvocation(Evaluator)
		 * 
		 * @param iSyntaxTreeActionCaller The expression on which the action is applied.
		 */
		public void arrayInvocation(ArrayInvocation iSyntaxTreeActionCaller) {
			throw new RuntimeException();
		}
		/**
		 * Generator method for AttributeDefinition.attributeDefinition(Evaluator)
		 * 
		 * @param iSyntaxTreeActionCaller The expression on which the action is applied.
		 */
		public void attributeDefinition(AttributeDefinition iSyntaxTreeActionCaller) {
			throw new RuntimeException();
		}
		/**
		 * Generator method for AttributeInvocation.attributeInvocation(Evaluator)
		 * 
		 * @param iSyntaxTreeActionCaller The expression on which the action is applied.
		 */
		public void attributeInvocation(AttributeInvocation iSyntaxTreeActionCaller) {
			EKLSyntaxTreeActionCaller vEvaluationAction = (EKLSyntaxTreeActionCaller) iSyntaxTreeActionCaller.getExpression();
			// The target is visited first, so a variable other than x is rejected before any
			// attribute name is pushed.
			vEvaluationAction.callAction(this);
			_values.push(iSyntaxTreeActionCaller.getAttribute());
			
		}
		/**
		 * Generator method for BlockDefinition.blockDefinition(Evaluator)
		 * 
		 * @param iSyntaxTreeActionCaller The expression on which the action is applied.
		 */
		public void blockDefinition(BlockDefinition iSyntaxTreeActionCaller) {
			throw new RuntimeException();
		}
		/**
		 * Generator method for ClassDefinition.classDefinition(Evaluator)
		 * 
		 * @param iSyntaxTreeActionCaller The expression on which the action is applied.
		 */
		public void classDefinition(ClassDefinition iSyntaxTreeActionCaller) {
			throw new RuntimeException();
		}
		/**
		 * Generator method for ConstantDefinition.constantDefinition(Evaluator)
		 * 
		 * @param iSyntaxTreeActionCaller The expression on which the action is applied.
		 */
		public void constantDefinition(EKLCodeGenerator.ConstantDefinition iSyntaxTreeActionCaller) {
			throw new RuntimeException();
		}
		/**
		 * Generator method for ExpressionInvocation.expressionInvocation(Evaluator)
		 * 
		 * @param iSyntaxTreeActionCaller The expression on which the action is applied.
		 */
		public void expressionInvocation(ExpressionInvocation iSyntaxTreeActionCaller) {
			_values.push(iSyntaxTreeActionCaller.getName());
			return;
		}
		/**
		 * Generator method for FunctionInvocation.functionInvocation(Evaluator)
		 * 
		 * @param iSyntaxTreeActionCaller The expression on which the action is applied.
		 */
		public void functionInvocation(FunctionInvocation iSyntaxTreeActionCaller,List iParams) {
			// Each operand of 'or' leaves one value on the stack. An '==' test leaves its
			// attribute name, and any other function, such as 'and', leaves its own name. The 'or'
			// is accepted only when both values are the same attribute name and are not "and". For
			// example, x.A == "1" or x.A == "2" gives ["A", "A"] and passes, while x.A == "1" or
			// x.B == "2" throws. Only the first two parameters are read.
			if("or".equalsIgnoreCase(iSyntaxTreeActionCaller.getSignature().fctName)){
				// Not supported : an 'or' between different attributes or between 'and's
				if(!iParams.get(0).equals(iParams.get(1)) || "and".equalsIgnoreCase((String)iParams.get(0))){
					throw new RuntimeException("functionInvocation : 'or' not supported");
				}
				// Pushing the shared attribute name lets an enclosing 'or' on the same attribute
				// pass the same check.
				_values.push(iParams.get(0));
				return;
			}  
			// Functions other than 'or' push their own name, so an 'and' nested under an 'or' is
			// rejected by the check above.
			_values.push(iSyntaxTreeActionCaller.getName());
		}
		/**
		 * Generator method for GlobalConstantInvocation.globalConstantInvocation(Evaluator)
		 * 
		 * @param invocation The expression on which the action is applied.
		 */
		public void globalConstantInvocation(GlobalConstantInvocation invocation){
			throw new RuntimeException("globalConstantInvocation");
		}
		/**
		 * Generator method for IdentifierDefinition.identifierDefinition(Evaluator)
		 * 
		 * @param iSyntaxTreeActionCaller The expression on which the action is applied.
		 */
		public void identifierDefinition(IdentifierDefinition iSyntaxTreeActionCaller) {
			throw new RuntimeException("identifierDefinition");
		}
		/**
		 * Generator method for IfThenElseInvocation.ifThenElseInvocation(Evaluator)
		 * 
		 * @param iSyntaxTreeActionCaller The expression on which the action is applied.
		 */
		public void ifThenElseInvocation(IfThenElseInvocation iSyntaxTreeActionCaller) {
			throw new RuntimeException("ifThenElseInvocation");
		}
		/**
		 * Generator method for JavaMethodInvocation.javaMethodInvocation(Evaluator)
		 * 
		 * @param iSyntaxTreeActionCaller The expression on which the action is applied.
		 */
		public void javaMethodInvocation(JavaMethodInvocation iSyntaxTreeActionCaller, java.util.List iParams) {
			throw new RuntimeException("javaMethodInvocation");
			
		}
		/**
		 * Generator method for LoopInvocation.loopInvocation(Evaluator)
		 * 
		 * @param iSyntaxTreeActionCaller The expression on which the action is applied.
		 */
		public void loopInvocation(LoopInvocation iSyntaxTreeActionCaller) {
			throw new RuntimeException("javaMethodInvocation");
		}
		/**
		 * Generator method for MethodDefinition.methodDefinition(Evaluator)
		 * 
		 * @param iSyntaxTreeActionCaller The expression on which the action is applied.
		 */
		public void methodDefinition(MethodDefinition iSyntaxTreeActionCaller) {
			throw new RuntimeException("methodDefinition");
		}
		/**
		 * Generator method for MethodInvocation.methodInvocation(Evaluator)
		 * 
		 * @param iSyntaxTreeActionCaller The expression on which the action is applied.
		 */
		public void methodInvocation(MethodInvocation iSyntaxTreeActionCaller, List iParams) {
			String vName = iSyntaxTreeActionCaller.getName();
			// Only equality becomes a filter entry. The mapping also registers <>, <, >, <= and
			// >=, so those parse but fail here.
			if("==".compareTo(vName)!=0){
				throw new RuntimeException("methodInvocation : method '"+vName+"' not supported");
			}
			if (iParams==null || iParams.size()!=1){
				throw new RuntimeException("methodInvocation : not 1 parameters");
			}
			//Get the parameters
			String iAtt = (String)_values.pop();
			String iValue = (String)iParams.get(0);
			_posfilter.setAttributeValue(iAtt, iValue);
			// The attribute name is pushed back so the enclosing function still sees one value per
			// comparison, which the 'or' check relies on.
			_values.push(iAtt);
			
		}
		/**
		 * Generator method for VariableDefinition.variableDefinition(Evaluator)
		 * 
		 * @param iSyntaxTreeActionCaller The expression on which the action is applied.
		 */
		public void variableDefinition(VariableDefinition iSyntaxTreeActionCaller){
			throw new RuntimeException();
		}
		/**
		 * Generator method for VariableInvocation.variableInvocation(Evaluator)
		 * 
		 * @param iSyntaxTreeActionCaller The expression on which the action is applied.
		 */
		public void variableInvocation(VariableInvocation iSyntaxTreeActionCaller) {
			String vName = iSyntaxTreeActionCaller.getName();
			// Only the variable x is allowed. It pushes nothing, so x.ATTRIBUTE leaves just the
			// attribute name on the stack.
			if("x".compareTo(vName)!=0){
				throw new RuntimeException("variableInvocation : '"+vName+"' not allowed");
			}
			return;
		}

		/** Evaluate
		 */
		public Object evaluate(OperationArguments iArgs) throws Exception {
			//IfThenElse is the main statement
			IfThenElseInvocation vCondition = (IfThenElseInvocation)_md.getBlockDefinition().getCodeBlock().get(0);
			// The first statement was cast to an if above, so anything else fails with
			// ClassCastException. Only its condition is walked; its branches and later statements
			// are ignored, and iArgs is unused.
			EKLSyntaxTreeActionCaller vCall = (EKLSyntaxTreeActionCaller) ((vCondition).getCondition());
			vCall.callAction(this);
			// Neither the filter nor the value stack is reset, so calling evaluate again on this
			// instance adds to the same filter and leaves one more value on the stack.
			return getPLMxPosFilter();
		}
	}

	/** Specialized mapping 
	 * 
	 *
	 */
	static final class InnerMapping extends Mapping {


				/** ClassDeclaration containing the functionDeclaration */
				protected ClassDefinition _classDefinition	= null;
				/** MethodDeclaration containing functionDeclaration*/
				protected MethodDefinition _methodDefinition	= null;
				
				private Context _ctx = null;

				protected InnerMapping(Context iCtx){
					_ctx = iCtx;
					// _ctx is set before reset() because reset looks up a type, and
					// findMappingType may query the dictionary with _ctx.
					reset();
				}

				public static Mapping getMapping(Context iCtx){
					InnerMapping vMapping = new InnerMapping(iCtx);
					// Libraries are registered after reset(), which builds the class and method
					// that parsing fills.
					vMapping.registerLibraries();
					return vMapping;
				}

				protected void registerKweType(IKweType iKweType){
					/* **************************************
					 * Compute method signature  				*
					 * **************************************/
					Map methods =  new HashMap();
					Map signatures = iKweType.getMethods(false);
					if (signatures!=null){
						Collection vSets = signatures.values();
						if(vSets!=null){
							Iterator vSigIt = vSets.iterator(); 
							Iterator vSetIt = null;
							while(vSigIt.hasNext()){
								vSetIt = ((Set)vSigIt.next()).iterator();
								while(vSetIt.hasNext()){
									IKweSignature  vKweSignature = (IKweSignature)vSetIt.next();
									//
									//Authorize comparaison operators only
									//
									String vN = vKweSignature.getName();
									// Only comparison operators are kept as methods, so other
									// methods of the type cannot be parsed.
									if(!("==".compareTo(vN)==0 || "<>".compareTo(vN)==0 || "<".compareTo(vN)==0 || ">".compareTo(vN)==0 || "<=".compareTo(vN)==0 || ">=".compareTo(vN)==0)){
										continue;
									}
									
									//Get the args information
									IKweSignatureArg[] vKweArgs = vKweSignature.getArgs();
									//
									String vArgsType[] = null;
									String vArgsModes[] = null;
									// The argument arrays stay null when the signature takes no
									// arguments.
									if (vKweArgs!=null && vKweArgs.length!=0){
										vArgsType = new String[vKweArgs.length];
										vArgsModes = new String[vKweArgs.length];
										for(int k=0;k<vKweArgs.length;k++){
											vArgsType[k] = vKweArgs[k].getType().getName();
											vArgsModes[k]= vKweArgs[k].getMode();
										}
									}
									// Create a signature
									MappingSignature vMappingSignature = new MappingSignature(
											this,
											vKweSignature.getName(),		//The signature name
											vArgsType,						//The mapping type array of arguments
											vArgsModes,						//The mode array of arguments
											vKweSignature.getReturnType().getName(),//The return type
											null,	//Exceptions.
											false
									);
									String vSigName = vKweSignature.getName();
									// Signatures are grouped by name so overloads of one operator
									// share a set.
									if (!methods.containsKey(vKweSignature.getName())){
										methods.put(vKweSignature.getName(),new HashSet());
									}
									((Set)methods.get(vSigName)).add(vMappingSignature);
								}
							}
						}
					}

					/* **************************************
					 * Compute attributes						*
					 * **************************************/
					Map attributes =  new HashMap();
					Map atts = iKweType.getAttributes(false);
					if (atts!=null){
						//Build the ID Space for attributes
						Iterator it = atts.values().iterator();
						while(it.hasNext()){
							//Get the current attribute
							IKweAttribute vKweAtt = (IKweAttribute)it.next();
							MappingAttribute vMappingAtt = new MappingAttribute(
									this,
									vKweAtt.getName(), //Name of attribute
									vKweAtt.getType().getName()		//Type of attribute
							);
							// All attributes are kept, keyed by name, and a later attribute with
							// the same name replaces an earlier one.
							attributes.put(vKweAtt.getName(), vMappingAtt);
						}
					}
					//Register the type 

	        		registerType(iKweType.getName(),
						attributes,
						iKweType.getFatherType()!=null ? iKweType.getFatherType().getName():null,
						IKweValue.class,
						methods,
						null
						); 
	        		
				}

				public MappingType findMappingType(String iName,boolean iMandatory){
					// Types load lazily. A name not yet registered is fetched from the dictionary,
					// registered, then looked up again. A non-mandatory lookup returns null when
					// the dictionary lacks the type as well.
					MappingType vMappingType = super.findMappingType(iName, false);
					if (vMappingType==null){
						//search library
						IKweDictionary vDictionary = KweInterfacesServices.getKweDictionary();
						IKweType vKweType = vDictionary.findType(_ctx, iName);
						if (vKweType!=null){
							registerKweType(vKweType);
							vMappingType = super.findMappingType(iName, false);
						}
					}
					if (vMappingType==null && iMandatory){
							throw new RuntimeException("Unknown  type  '"+iName+"'");
					}
					return vMappingType;
				}

				/**
				 * Reset the mapping.
				 */
				public void reset(){
					//Create the classdefinition
					_classDefinition = new JPODefinition("${CLASSNAME}", Object.class.getName());
					_classDefinition.isFinal(true);
					_classDefinition.addImportedPackages(Context.class.getName());
					_classDefinition.addImportedPackages(Iterator.class.getName());
					_classDefinition.addImportedPackages(java.util.List.class.getName());

					//Register Context type
					registerType("Context",null,null,Context.class,null,null);
					//Create a Java method to declare the constructor.
					JavaMethodDefinition vConst = new JavaMethodDefinition(_classDefinition.getClassName(),  "public "+_classDefinition.getClassName() + " (Context context, String[] args) throws Exception { super(); }");
					_classDefinition.addMethod(vConst);
					//Create a mathodDefinition
					_methodDefinition = new MethodDefinition("evaluate");
					_methodDefinition.isFinal(true);
					//Add the method arguments
					_methodDefinition.addArgument(findMappingType("Context",true),"iContext");
					_methodDefinition.addException("Exception");
					//Adds the method into the class
					_classDefinition.addMethod(_methodDefinition);
					setVersion(14);
					_local_constants.clear();
				}

				/**
				 * Register the list of methods as available rules.
				 */
				protected void registerLibraries(){

					/* **************************************
					 *  Register all public types  			*
					 * **************************************/
					//For each registered type, get the methods
					IKweDictionary vDictionary = KweInterfacesServices.getKweDictionary();
					Collection vTypeList = vDictionary.getTypes(_ctx);
					for(Iterator it= vTypeList.iterator(); it.hasNext(); ){
						IKweType vType = (IKweType)it.next();
						registerKweType(vType);
					}

					/* **************************************
					 *   Register all functions 			*
					 * **************************************/
					Collection vSigList = vDictionary.getSignatures(_ctx);
					for(Iterator it= vSigList.iterator(); it.hasNext(); ){
						//
						IKweSignature vKweSignature = (IKweSignature)it.next();
						//
						String vN = vKweSignature.getName();
						// Only 'and' and 'or' are registered as functions, matched
						// case-sensitively.
						if(!("and".compareTo(vN)==0 || "or".compareTo(vN)==0)){
							continue;
						}
						
						//Get the args information
						IKweSignatureArg[] vKweArgs = vKweSignature.getArgs();
						//
						String vArgsType[] = null;
						String vArgsModes[] = null;
						if (vKweArgs!=null && vKweArgs.length!=0){
							vArgsType = new String[vKweArgs.length];
							vArgsModes = new String[vKweArgs.length];
							for(int k=0;k<vKweArgs.length;k++){
								vArgsType[k] = vKweArgs[k].getType().getName();
								vArgsModes[k]= vKweArgs[k].getMode();
							}
						}
						// Register a signature
						registerFunction(
								vKweSignature.getName(),		//The signature name
								vArgsType,						//The mapping type array of arguments
								vArgsModes,						//The mode array of arguments
								vKweSignature.getReturnType().getName(),//The return type
								null							//Exceptions.
						);
					}
					/* **************************************
					 *   Register all constants     			*
					 * **************************************/
					Map vConstantsList = vDictionary.getConstants(_ctx);
					for(Iterator it= vConstantsList.entrySet().iterator(); it.hasNext(); ){
						Map.Entry vEntry = (Map.Entry) it.next();
						//
						registerGlobalConstant((String) vEntry.getKey(),((IKweValue) vEntry.getValue()).getType().getName(),"");
					}
				}





				/**
				 * See_also ClassDefinition 
				 */
				public ClassDefinition getClassDefinition(){
					return _classDefinition;
				}
				/**
				 * See_also MethodDefinition
				 */
				public MethodDefinition getMethodDefinition(){
					return _methodDefinition;
				}
				/**
				 * See_also ClassDefinition
				 */public void setClassName(String iName){
					 _classDefinition.setClassName(iName);
				 }

				 /**
				  * Sets the compiler version of the class definition.
				  */
				 public void setVersion(int iVersion){
					 _classDefinition.setCompilerVersion(iVersion);
				 }

				 public EKLLoader getLoader() {
					 return null;
				 }

				 public boolean isStatementAuthorized(int iStatement){
						// Every statement is accepted here, and unsupported constructs are
						// rejected by the evaluator instead.
						return true;
				 }
	}

}
