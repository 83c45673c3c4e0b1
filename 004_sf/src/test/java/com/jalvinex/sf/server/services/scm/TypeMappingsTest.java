/*
 * Checks that registering the SOAP beans on an Axis call maps each class under its expected
 * namespace and full class name. This includes classes that only come in as a side effect of
 * another registration.
 */
package com.jalvinex.sf.server.services.scm;

import static org.junit.Assert.assertNotNull;

import com.jalvinex.sf.server.common.pluggable.IntegratedAppConfig;
import com.jalvinex.sf.server.common.pluggable.IntegratedAppConfigParamDO;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.TypeMapping;
import org.junit.Test;

public class TypeMappingsTest {

    /**
     * Looks up both the serializer and the deserializer by namespace, with the class name as local
     * part; the class name is the failure message.
     */
    static void assertMapped(Call call, Class<?> type, String namespace) {
        TypeMapping mapping = (TypeMapping) call.getTypeMapping();
        QName name = new QName(namespace, type.getName());
        assertNotNull(type.getName(), mapping.getSerializer(type, name));
        assertNotNull(type.getName(), mapping.getDeserializer(type, name));
    }

    @Test
    public void beansAreMappedForSoapCalls() throws Exception {
        Call call = new Call(new Service());
        new DetailedSCMPostCommitDO().registerTypeMappings(call);
        new DetailedSCMPreCommitDO().registerTypeMappings(call);
        new IntegratedAppConfig().registerTypeMappings(call);
        assertMapped(call, DetailedSCMPostCommitDO.class, "qDtldPostCommitRequest");
        assertMapped(call, DetailedSCMPreCommitDO.class, "qDtldPreCommitRequest");
        // ScmFileDO and the param bean are never registered directly, so the commit and config
        // registrations must bring them in.
        assertMapped(call, ScmFileDO.class, "qScmFile");
        assertMapped(call, IntegratedAppConfig.class, "qConfigParam");
        assertMapped(call, IntegratedAppConfigParamDO.class, "qConfigParamDO");
    }
}
