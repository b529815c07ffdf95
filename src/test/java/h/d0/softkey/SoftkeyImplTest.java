package h.d0.softkey;

import com.selratro.ccks.ISoftkey;
import com.sun.jna.Pointer;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The key ids of a key pack, read one by one into a buffer: its size goes in, each id's length comes back. */
public class SoftkeyImplTest {

    @Test
    public void readsIdsLongerThanTheOneBefore() throws Exception {
        SoftkeyImpl softkey = new SoftkeyImpl(new byte[]{1}, null, "pw");
        List<String> pack = Arrays.asList("K1", "KEY-0000000002");
        // The native library for a pack with these ids; it refuses a buffer smaller than the id.
        softkey.softkey = (ISoftkey) Proxy.newProxyInstance(ISoftkey.class.getClassLoader(), new Class[]{ISoftkey.class}, (proxy, method, args) -> {
            if (method.getName().equals("softkey_get_id_count")) {
                ((Pointer) args[1]).setInt(0, pack.size());
                return 0;
            }
            byte[] id = pack.get((int) args[1] - 1).getBytes();
            Pointer length = (Pointer) args[3];
            if (length.getInt(0) < id.length) return -1;
            System.arraycopy(id, 0, (byte[]) args[2], 0, id.length);
            length.setInt(0, id.length);
            return 0;
        });
        softkey.loadIds();
        assertEquals(pack, softkey.ids);
    }
}
