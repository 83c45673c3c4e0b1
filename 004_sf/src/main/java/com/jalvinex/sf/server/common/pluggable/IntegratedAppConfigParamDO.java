/*
 * Axis SOAP calls carry this bean through bean serializers, which move its data through the getter
 * and setter pairs; registerTypeMappings ties the class to one XML type name on a given call.
 */
package com.jalvinex.sf.server.common.pluggable;

import java.io.Serializable;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

/**
 * One configuration parameter of an integrated application: its name and value.
 */
public class IntegratedAppConfigParamDO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mName;
    private String mValue;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    /** Registers the bean serializers of this class on the call. */
    public static void registerTypeMappings(Call call) {
        // The type name is namespace qConfigParamDO with the full class name as local part;
        // TypeMappingsTest looks up the serializer and the deserializer under exactly this pair.
        QName qn = new QName("qConfigParamDO", IntegratedAppConfigParamDO.class.getName());
        call.registerTypeMapping(IntegratedAppConfigParamDO.class, qn, new BeanSerializerFactory(IntegratedAppConfigParamDO.class, qn),
                new BeanDeserializerFactory(IntegratedAppConfigParamDO.class, qn));
    }
}
