/* Stand-in for the server's raw file storage interface: only the members the code calls. */
package com.jalvinex.sf.common.filestorage;

import com.jalvinex.sf.server.types.GuidKey;

import java.io.IOException;
import java.io.InputStream;

public interface RawFileStorage {
    GuidKey storeInputStream(InputStream in) throws IOException;
}
