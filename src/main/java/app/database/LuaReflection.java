/*
 * Bridges Lua scripts to Java through LuaJava: it turns Lua stack values into Java arguments and
 * applies an assignment of a Lua value to a Java object, class or map. invokeJavaMethod dispatches
 * it. A Map stores the value under the name. A name with a particular two-character prefix plus a
 * function value binds the function through an interface proxy in callInterfaceMethod. Other names
 * go to callOverloadedMethod, which tries one-argument setters. setJavaField writes public fields
 * instead, and both routes depend on convertArgument, while describeValue names a Lua value for
 * error text.
 */
package app.database;




import app.calc.XorHexDecoder;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

public class LuaReflection
{
	private static final short[] STRINGS = {};

	/**
	 * Returns an object assignable to desiredType for the Lua value at index, or throws
	 * LuaException when the value's type doesn't fit.
	 */
	public static Object convertArgument(LuaState L, Class desiredType, int index) throws LuaException
	{
		Object convertedArgument = null;
		boolean wasConverted = false;

		if (L.isBoolean(index))
		{
			// A boolean counts as converted only for boolean or a supertype of Boolean such as
			// Object. The Boolean is still created either way and is dropped by the throw below
			// when the type doesn't fit.
			if ((desiredType.isPrimitive() && (desiredType == Boolean.TYPE))
				|| desiredType.isAssignableFrom(Boolean.class)) {
				wasConverted = true;
			}

			Boolean booleanObject = new Boolean(L.toBoolean(index));
			convertedArgument = booleanObject;
		}
		else if (L.type(index) == LuaState.LUA_TSTRING)
		{
			// A string converts only to String or a supertype. A numeric string isn't parsed into
			// a number here.
			if (desiredType.isAssignableFrom(String.class))
			{
				wasConverted = true;
				convertedArgument = L.toString(index);
			}
		}
		else if (L.isFunction(index))
		{
			// Functions and tables are both passed as LuaObject wrappers, so desiredType must
			// accept LuaObject.
			if (desiredType.isAssignableFrom(LuaObject.class))
			{
				wasConverted = true;
				convertedArgument = L.getLuaObject(index);
			}
		}
		else if (L.isTable(index))
		{
			if (desiredType.isAssignableFrom(LuaObject.class))
			{
				wasConverted = true;
				convertedArgument = L.getLuaObject(index);
			}
		}
		else if (L.type(index) == LuaState.LUA_TNUMBER)
		{
			double db = L.toNumber(index);
			// convertLuaNumber yields null when it can't produce desiredType, and that null leaves
			// wasConverted false, which triggers the throw below.
			convertedArgument = LuaState.convertLuaNumber(new Double(db), desiredType);

			if (convertedArgument != null) {
				wasConverted = true;
			}
		}
		else if (L.isUserdata(index))
		{
			// A userdata holding a Java object is passed through only when its runtime class fits
			// desiredType. Any other userdata is offered as a LuaObject.
			if (L.isObject(index))
			{
				Object obj = L.getObjectFromUserdata(index);
				wasConverted = desiredType.isAssignableFrom(obj.getClass());
				if (wasConverted) {
					convertedArgument = obj;
				}
			}
			else
			{
				if (desiredType.isAssignableFrom(LuaObject.class))
				{
					wasConverted = true;
					convertedArgument = L.getLuaObject(index);
				}
			}
		}
		else if (!L.isNil(index))
		{
			// The only Lua type left at this point is a thread, and it is rejected outright.
			throw new LuaException(XorHexDecoder.decodeChars(STRINGS, 0x1aa757 ^ android.support.v4.util.a_2.d(""),
				0x1abe55 ^ android.support.v4.util.a_2.d(""), 0x1abb59 ^ android.support.v4.util.a_2.d("")));
		}
		else
		{
			// nil is accepted for every desiredType and yields null.
			wasConverted = true; // null!
		}

		if (!wasConverted)
		{
			throw new LuaException(XorHexDecoder.decodeChars(STRINGS, 0xdcfc ^ android.support.v4.util.a_2.d(""),
				0x1aab33 ^ android.support.v4.util.a_2.d(""), 0x1aa51c ^ android.support.v4.util.a_2.d("")));
		}

		return convertedArgument;
	}

	/**
	 * Binds a Lua function to a one-parameter method whose single parameter is an interface. It
	 * returns 1 after the first match and 0 when none fits.
	 */
	private static int callInterfaceMethod(LuaState L, Object target, String functName, Method[] methods, boolean isStatic) throws LuaException
	{
		synchronized (L)
		{
			// The Java method name is built from decoded text around functName with its
			// two-character prefix removed.
			String methodName = XorHexDecoder.decodeChars(STRINGS, 0x1ab9ce ^ android.support.v4.util.a_2.d(""),
				0x1aa7fd ^ android.support.v4.util.a_2.d(""), 0x1aa2d1 ^ android.support.v4.util.a_2.d(""))
				+ functName.substring(2)
				+ XorHexDecoder.decodeChars(STRINGS, 0x1aa76c ^ android.support.v4.util.a_2.d(""),
				0x1aaf37 ^ android.support.v4.util.a_2.d(""), 0x1aa585 ^ android.support.v4.util.a_2.d(""));
			for (Method meth : methods)
			{
				// Through a Class target only static methods qualify, since there is no instance
				// to call them on.
				if (!meth.getName().equals(methodName) || isStatic && !Modifier.isStatic(meth.getModifiers()))
				{
					continue;
				}

				Class ptypes[] = meth.getParameterTypes();

				// Only a lone interface parameter can be proxied. A method taking (View, int), or
				// taking a concrete class, is skipped.
				if ((ptypes.length != 1) || !ptypes[0].isInterface())
				{
					continue;
				}

				/* args */
				L.newTable();
				// After newTable the function sits at -2. Copying it and storing it under
				// functName leaves the table on top for getLuaObject(-1), which builds the proxy.
				L.pushValue(-2);
				L.setField(-2, functName);

				try
				{
					// Any failure from reflection, including an exception thrown inside the called
					// method, is wrapped as a LuaException.
					meth.invoke(target, new Object[]{L.getLuaObject(-1).createProxy(ptypes[0])});
				}
				catch (Exception e)
				{
					throw new LuaException(e);
				}

				return 1;
			}
			return 0;
		}
	}

	/**
	 * Tries each one-argument method named from a decoded prefix plus functName, passing the value
	 * on top of the stack.
	 */
	private static int callOverloadedMethod(LuaState L, Object target, String functName, Method[] methods, boolean isStatic) throws LuaException
	{
		synchronized (L)
		{
			String methodName = XorHexDecoder.decodeChars(STRINGS,
				0x1abaf0 ^ android.support.v4.util.a_2.d(""),
				0x1aba4b ^ android.support.v4.util.a_2.d(""), 0x1aa366 ^ android.support.v4.util.a_2.d("")) + functName;
			StringBuilder bestMsg = new StringBuilder();

			for (Method meth : methods)
			{
				if (!meth.getName().equals(methodName) || (isStatic && !Modifier.isStatic(meth.getModifiers())))
				{
					continue;
				}

				Class ptypes[] = meth.getParameterTypes();

				if (ptypes.length == 1)
				{
					Object arg;
					try
					{
						// A failed conversion only records the parameter type for the error
						// message and moves on to the next overload.
						arg = convertArgument(L, ptypes[0], -1);
					}
					catch (LuaException e)
					{
						bestMsg.append(ptypes[0]); /* parameter type */
						bestMsg.append(XorHexDecoder.decodeChars(STRINGS, 0x1abdf0 ^ android.support.v4.util.a_2.d(""),
							0x1ab269 ^ android.support.v4.util.a_2.d(""), 0x1aaeaa ^ android.support.v4.util.a_2.d("")));
						continue;
					}

					try
					{
						// The first overload that accepts the value is called. With setX(String)
						// and setX(Object), the order from getMethods decides which one runs.
						meth.invoke(target, new Object[]{arg});
					}
					catch (Exception e)
					{
						throw new LuaException(e);
					}

					return 1;
				}
			}

			// An error is raised only if same-named one-argument methods existed but none accepted
			// the value. If none existed, bestMsg is empty and 0 is returned.
			if (bestMsg.length() > 0)
			{
				throw new LuaException(XorHexDecoder.decodeChars(STRINGS, 0xdc95 ^ android.support.v4.util.a_2.d(""),
					0x1aba28 ^ android.support.v4.util.a_2.d(""), 0x1ab9d1 ^ android.support.v4.util.a_2.d(""))
					+ functName
					+ XorHexDecoder.decodeChars(STRINGS, 0x1aa85f ^ android.support.v4.util.a_2.d(""),
					0x1ac15d ^ android.support.v4.util.a_2.d(""), 0x1aad1f ^ android.support.v4.util.a_2.d(""))
					+ bestMsg.toString() + L.typeName(-1));
			}
		}

		return 0;
	}

	/**
	 * invoke a Java method
	 */
	public static int invokeJavaMethod(LuaState L, Object target, String methodName) throws LuaException
	{
		synchronized (L)
		{
			// a map target stores the value under the given key
			if (target instanceof Map)
			{
				((Map) target).put(methodName, L.toJavaObject(3));
				// The map route reads the value at stack index 3, while the method routes read the
				// top of the stack.
				return 1;
			}

			Class clazz;
			boolean isStatic = false;

			// A Class target means static access, so methods are looked up on that class and only
			// static ones qualify.
			if (target instanceof Class)
			{
				clazz = (Class) target;
				isStatic = true;
			}
			else
			{
				clazz = target.getClass();
			}

			clazz.getName();

			// getMethods lists public methods only, inherited ones included.
			Method methods[] = clazz.getMethods();

			/* check invocation of implementation of interface */
			if ((methodName.length() > 2)
				&& methodName.substring(0, 2).equals(XorHexDecoder.decodeChars(STRINGS,
				0x1ab9b1 ^ android.support.v4.util.a_2.d(""),
				0x1aa71d ^ android.support.v4.util.a_2.d(""), 0x1aad41 ^ android.support.v4.util.a_2.d("")))
				&& (L.type(-1) == LuaState.LUA_TFUNCTION))
			{
				// This route is taken only when the name is longer than two characters, starts
				// with the decoded prefix and the top value is a function. A table value with the
				// same name goes to the overload route instead.
				return callInterfaceMethod(L, target, methodName, methods, isStatic);
			}
			else
			{
				return callOverloadedMethod(L, target, methodName, methods, isStatic);
			}
		}
	}

	/**
	 * Writes the value at stack index 3 into the field fieldName. It returns 1 on success, and 0
	 * for a null target or when no suitable field exists.
	 */
	public static int setJavaField(LuaState L, Object target, String fieldName) throws LuaException
	{
		synchronized (L)
		{
			if (target == null)
			{
				return 0;
			}

			Class clazz;
			boolean isStatic = false;

			if (target instanceof Class)
			{
				clazz = (Class) target;
				isStatic = true;
			}
			else
			{
				clazz = target.getClass();
			}

			Field field;
			try
			{
				// getField finds public fields only, inherited ones included. A missing field
				// gives 0, not an error.
				field = clazz.getField(fieldName);
			}
			catch (NoSuchFieldException e)
			{
				return 0;
			}

			if (field == null) {
				return 0;
			}

			// Through a Class target only static fields can be set, so an instance field gives 0.
			if (isStatic && !Modifier.isStatic(field.getModifiers())) {
				return 0;
			}

			Class ftype = field.getType();

			try
			{
				if (!Modifier.isPublic(field.getModifiers())) {
					field.setAccessible(true);
				}

				// Conversion uses the declared field type, so a Lua number assigned to an int
				// field goes through convertLuaNumber.
				field.set(target, convertArgument(L, ftype, 3));
				return 1;
			}
			catch (LuaException e)
			{
				// A failed conversion is rethrown with the field name, the field type and
				// describeValue of the given value. Other failures, such as
				// IllegalAccessException, are wrapped as they are.
				throw new LuaException(XorHexDecoder.decodeChars(STRINGS, 0x1abe57 ^ android.support.v4.util.a_2.d(""),
					0x1aab91 ^ android.support.v4.util.a_2.d(""), 0x1aa316 ^ android.support.v4.util.a_2.d(""))
					+ fieldName
					+ XorHexDecoder.decodeChars(STRINGS, 0x1aaaa8 ^ android.support.v4.util.a_2.d(""),
					0xdcbf ^ android.support.v4.util.a_2.d(""), 0x1aba5f ^ android.support.v4.util.a_2.d(""))
					+ ftype.getName()
					+ XorHexDecoder.decodeChars(STRINGS, 0x1ac5b9 ^ android.support.v4.util.a_2.d(""),
					0x1aa753 ^ android.support.v4.util.a_2.d(""), 0x1abfa0 ^ android.support.v4.util.a_2.d(""))
					+ describeValue(L, 3)
					+ XorHexDecoder.decodeChars(STRINGS, 0xdc7b ^ android.support.v4.util.a_2.d(""),
					0x1aab1a ^ android.support.v4.util.a_2.d(""), 0x1acb25 ^ android.support.v4.util.a_2.d("")));
			}
			catch (Exception e) {
				throw new LuaException(e);
			}
		}
	}

	/**
	 * Returns a name for the value at index, used in error messages: the class name for a wrapped
	 * Java object, otherwise a decoded name picked by the Lua type code.
	 */
	public static String describeValue(LuaState L, int index)
	{
		// Java objects are described by their class name
		if (L.isObject(index))
		{
			Object obj = L.getObjectFromUserdata(index);
			return obj.getClass().getName();
		}

		String typeName;
		// The cases are the standard Lua type codes. Light userdata and full userdata share one
		// name, and nil (0) and none (-1) fall to default.
		switch (L.type(index))
		{
			case 1: // boolean
				typeName = XorHexDecoder.decodeChars(STRINGS, 0x1abd10 ^ android.support.v4.util.a_2.d(""),
					0x1aab22 ^ android.support.v4.util.a_2.d(""), 0x1ab161 ^ android.support.v4.util.a_2.d(""));
				break;
			case 2: // light userdata
			case 7: // userdata
				typeName = XorHexDecoder.decodeChars(STRINGS, 0x1aabe8 ^ android.support.v4.util.a_2.d(""),
					0x1aaaf7 ^ android.support.v4.util.a_2.d(""), 0x1ab6ec ^ android.support.v4.util.a_2.d(""));
				break;
			case 3: // number
				typeName = XorHexDecoder.decodeChars(STRINGS, 0x1aa73b ^ android.support.v4.util.a_2.d(""),
					0xdc42 ^ android.support.v4.util.a_2.d(""), 0x1ab872 ^ android.support.v4.util.a_2.d(""));
				break;
			case 4: // string
				typeName = XorHexDecoder.decodeChars(STRINGS, 0x1ab25f ^ android.support.v4.util.a_2.d(""),
					0xdcba ^ android.support.v4.util.a_2.d(""), 0x1ab2a9 ^ android.support.v4.util.a_2.d(""));
				break;
			case 5: // table
				typeName = XorHexDecoder.decodeChars(STRINGS, 0x1ab2d9 ^ android.support.v4.util.a_2.d(""),
					0x1abe5a ^ android.support.v4.util.a_2.d(""), 0x1ab785 ^ android.support.v4.util.a_2.d(""));
				break;
			case 6: // function
				typeName = XorHexDecoder.decodeChars(STRINGS, 0x1ab6b1 ^ android.support.v4.util.a_2.d(""),
					0x1abe57 ^ android.support.v4.util.a_2.d(""), 0x1ab169 ^ android.support.v4.util.a_2.d(""));
				break;
			case 8: // thread
				typeName = XorHexDecoder.decodeChars(STRINGS,
					0x1aa7d1 ^ android.support.v4.util.a_2.d(""),
					0x1abd81 ^ android.support.v4.util.a_2.d(""), 0x1aba17 ^ android.support.v4.util.a_2.d(""));
				break;
			default:
				typeName = XorHexDecoder.decodeChars(STRINGS, 0x1aa73c ^ android.support.v4.util.a_2.d(""),
					0xdc45 ^ android.support.v4.util.a_2.d(""), 0x1aa3d8 ^ android.support.v4.util.a_2.d(""));
		}

		return typeName;
	}
}
