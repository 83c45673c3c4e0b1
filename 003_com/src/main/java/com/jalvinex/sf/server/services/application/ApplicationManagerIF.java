package com.jalvinex.sf.server.services.application;

import com.galroto.ctf.core.model.Item;

/**
 * What the server asks of each application.
 */
public interface ApplicationManagerIF {

    /** Removes what the application keeps for the item, which is being deleted. */
    void deleteApplicationItem(Item item, boolean projectDeleteContext);
}
