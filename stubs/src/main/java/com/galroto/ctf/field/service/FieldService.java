/* Stand-in for the server's FieldService interface: only the members the code calls. */
package com.galroto.ctf.field.service;

import com.galroto.ctf.common.exceptions.NoSuchObjectException;
import com.jalvinex.sf.server.types.FieldKey;
import com.jalvinex.sf.server.types.UserSessionKey;

public interface FieldService {    Object getFieldData(FieldKey key, UserSessionKey[] sessions) throws NoSuchObjectException;
}
