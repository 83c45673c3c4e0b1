/*
 * Tests the base ApplicationManager through a minimal subclass that supplies only item deletion.
 * The first test makes CoreService fail for chosen keys to show how validateObject checks each
 * kind of key. The second covers the path built from the metadata given to initialize,
 * versioned-object keys, and the defaults for unsupported operations.
 */
package com.jalvinex.sf.server.services.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.galroto.ctf.base.MethodNotImplementedException;
import com.galroto.ctf.common.exceptions.NoSuchObjectException;
import com.galroto.ctf.core.model.Item;
import com.galroto.ctf.core.service.CoreService;
import com.jalvinex.sf.common.util.NoSuchVersionedObjectException;
import com.jalvinex.sf.server.services.TestServices;
import com.jalvinex.sf.server.types.FolderKey;
import com.jalvinex.sf.server.types.FolderPath;
import com.jalvinex.sf.server.types.ItemKey;
import com.jalvinex.sf.server.types.ObjectKey;
import com.jalvinex.sf.server.types.ProjectKey;
import com.jalvinex.sf.server.types.ProjectPath;
import com.jalvinex.sf.server.types.VersionedObject;

import org.junit.Test;

public class ApplicationManagerTest {

    /**
     * The empty override makes the class concrete; deletion itself is not tested.
     */
    static class Tracker extends ApplicationManager {
        @Override
        public void deleteApplicationItem(Item item, boolean projectDeleteContext) {
        }
    }

    @Test
    public void objectsAreValidatedByTheirKindOfKey() throws Exception {
        // doesItemExist is true only for artf1001. Any other call throws NoSuchObjectException
        // when the key's guid ends in 9999, and returns null otherwise.
        TestServices.register(CoreService.class, (method, args) -> {
            if (method.equals("doesItemExist")) {
                return ((ItemKey) args[0]).getGuid().equals("artf1001");
            }
            if (((ObjectKey) args[0]).getGuid().endsWith("9999")) {
                throw new NoSuchObjectException(((ObjectKey) args[0]).getGuid());
            }
            return null;
        });
        Tracker tracker = new Tracker();
        tracker.validateObject(new ProjectKey("proj1001"));
        tracker.validateObject(new FolderKey("tracker1001"));
        tracker.validateObject(new ItemKey("artf1001"));
        // A project key fails through the thrown exception, and an item key fails through a false
        // existence answer. A plain ObjectKey is refused even though the handler would not throw
        // for its guid.
        assertThrows(NoSuchObjectException.class, () -> tracker.validateObject(new ProjectKey("proj9999")));
        assertThrows(NoSuchObjectException.class, () -> tracker.validateObject(new ItemKey("artf1002")));
        assertThrows(NoSuchObjectException.class, () -> tracker.validateObject(new ObjectKey("other1001")));
    }

    @Test
    public void applicationDataVersionsAndUnsupportedOperations() throws Exception {
        Tracker tracker = new Tracker();
        tracker.initialize(new ApplicationMetaData("tracker"));
        // The application path is the project path with the metadata's application name as its
        // folder.
        assertEquals(new FolderPath(new ProjectPath("projects.alpha"), "tracker"), tracker.getApplicationPath(new ProjectPath("projects.alpha")));
        assertEquals(new ItemKey("artf1001"), tracker.getVersionedObjectKey(tracker.getVersionedObject(new ItemKey("artf1001"))));
        // A versioned object made by getVersionedObject maps back to its key, while version 2 of
        // the same key is refused.
        assertThrows(NoSuchVersionedObjectException.class, () -> tracker.getVersionedObjectKey(new VersionedObject(new ItemKey("artf1001"), 2)));
        assertThrows(MethodNotImplementedException.class, () -> tracker.disableApplication(new ProjectKey("proj1001")));
        assertEquals(ApplicationManager.MONITORING_DO_PROCESSING, tracker.doMonitoringActions(null, null));
    }
}
