/*
 * Runs LuaReflection's conversions against a live LuaState: each test pushes values with LdoString
 * and reads them back by stack index as Java arguments, map entries or field values.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import org.junit.Test;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

public class LuaReflectionTest {

    /**
     * Public fields so that setJavaField can write them from outside the class.
     */
    public static class Holder {
        public String name;
        public int count;
    }

    @Test
    public void convertsLuaValuesToTheWantedJavaTypes() throws Exception {
        LuaState L = new LuaState();
        // The chunk's five results stay on the stack at indices 1 to 5, which the calls below
        // read.
        L.LdoString("return 'text', 42.7, {1, 2}, true, nil");
        assertEquals("text", LuaReflection.convertArgument(L, String.class, 1));
        // The same number 42.7 becomes 42 for an int parameter but stays the Double 42.7 for
        // Object.
        assertEquals(42, LuaReflection.convertArgument(L, int.class, 2));
        assertEquals(42.7, LuaReflection.convertArgument(L, Object.class, 2));
        assertTrue(LuaReflection.convertArgument(L, LuaObject.class, 3) instanceof LuaObject);
        assertEquals(Boolean.TRUE, LuaReflection.convertArgument(L, boolean.class, 4));
        assertNull(LuaReflection.convertArgument(L, String.class, 5));
    }

    @Test
    public void storesIntoMapsAndSetsFieldsFromLua() throws Exception {
        LuaState L = new LuaState();
        L.LdoString("return 'target', 'key', 7");
        HashMap<String, Object> map = new HashMap<>();
        assertEquals(1, LuaReflection.invokeJavaMethod(L, map, "key"));
        // Lua numbers arrive as doubles, so the map holds 7.0 while the int field below gets 7.
        assertEquals(7.0, map.get("key"));

        Holder holder = new Holder();
        assertEquals(1, LuaReflection.setJavaField(L, holder, "count"));
        assertEquals(7, holder.count);
        // An absent field or a null target gives 0.
        assertEquals(0, LuaReflection.setJavaField(L, holder, "missing"));
        assertEquals(0, LuaReflection.setJavaField(L, null, "count"));
    }

    @Test
    public void describesAJavaObjectByItsClass() {
        LuaState L = new LuaState();
        L.LdoString("return luajava.newInstance('java.util.HashMap')");
        assertEquals("java.util.HashMap", LuaReflection.describeValue(L, 1));
    }
}
