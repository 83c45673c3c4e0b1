package com.jalvinex.sf.server.services.messaging;

/**
 * Names of message properties that transports handle.
 */
public final class MessagingConstants {

    /** Properties copied into a mail as headers of the same name. */
    public static final String[] HEADER_X_CUSTOM_LIST = { "X-TeamForge-ObjectId", "X-TeamForge-Project", "X-TeamForge-Application" };
}
