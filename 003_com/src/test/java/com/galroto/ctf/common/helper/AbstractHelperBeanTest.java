package com.galroto.ctf.common.helper;

import static com.jalvinex.sf.server.services.TestServices.inject;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.galroto.ctf.applicationregistry.service.ApplicationRegistryService;
import com.galroto.ctf.authentication.service.AuthenticationService;
import com.galroto.ctf.common.exceptions.VersionMismatchException;
import com.galroto.ctf.core.model.Item;
import com.jalvinex.sf.server.services.TestServices;
import com.jalvinex.sf.server.services.application.ApplicationManagerIF;
import com.jalvinex.sf.server.services.user.UserDO;
import com.jalvinex.sf.server.types.ItemKey;
import com.jalvinex.sf.server.types.ObjectKey;
import com.jalvinex.sf.server.types.ObjectTypeKey;
import com.jalvinex.sf.server.types.TrackerType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AbstractHelperBeanTest {

    @Test
    public void deletingAnItemChecksItsVersionAndTouchesIt() throws Exception {
        List<String> deletedInApplication = new ArrayList<>();
        // Records the id of each item the application is asked to delete, so the test can see that
        // the delete reached it exactly once.
        ApplicationManagerIF tracker = (item, projectDelete) -> deletedInApplication.add(item.getId());
        // A type key of "tracker" maps to TrackerType and any other to null, getApplicationManager
        // returns the recording manager, and every other method gets an ItemKey built from a
        // String first argument.
        ApplicationRegistryService registry = TestServices.register(ApplicationRegistryService.class, (method, args) ->
                method.equals("getObjectTypeFromKey") ? ("tracker".equals(((ObjectTypeKey) args[0]).getGuid()) ? TrackerType.getType() : null)
                : method.equals("getApplicationManager") ? tracker : new ItemKey((String) args[0]));
        UserDO user = new UserDO();
        user.setId(new ObjectKey("user1001"));
        AbstractHelperBean helper = inject(new AbstractHelperBean() { }, "applicationRegistryService", registry);
        // Every AuthenticationService call returns user1001, which is why it becomes the item's
        // last modifier.
        inject(helper, "authenticationService", TestServices.register(AuthenticationService.class, (method, args) -> user));
        Item item = new Item();
        item.setId("artf1001");
        item.setTypeInternal("tracker");
        item.setVersion(3);

        // The true and false flags are passed to deleteItemInternal as given; this test covers
        // only that one combination.
        helper.deleteItemInternal(item, true, false);
        assertEquals(List.of("artf1001"), deletedInApplication);
        assertTrue(item.getDeleted());
        // The item started at version 3 and ends at 5, so the delete advances the version by two.
        assertEquals(5, item.getVersion());
        assertEquals("user1001", item.getLastModifiedBy());
        assertEquals(new ItemKey("artf1001"), helper.getItemKey(item));
        // Expecting version 4 while the item is at 5 must make touch throw
        // VersionMismatchException.
        assertThrows(VersionMismatchException.class, () -> helper.touch(user, 4, item));
    }
}
