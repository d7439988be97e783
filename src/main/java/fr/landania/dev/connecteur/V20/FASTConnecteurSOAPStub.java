/*
 * Client side of the traiterACTES SOAP operation. A static block describes the operation once for
 * all instances. For each request, createCall builds a new Axis Call carrying the endpoint and the
 * mapping for T_typeTraitement. traiterACTES fills that Call, sends the five inputs and copies the
 * two outputs into the caller's holders. The endpoint is fixed at construction, and a stub without
 * one fails before any Call is made.
 */
package fr.landania.dev.connecteur.V20;

/**
 * Calls traiterACTES through an Axis Call created on the service handed to the constructor, so
 * that service's EngineConfiguration carries the message. The five inputs and the two outputs
 * are elements of the service namespace.
 */
public class FASTConnecteurSOAPStub extends org.apache.axis.client.Stub implements fr.landania.dev.connecteur.V20.FASTConnecteur_PortType {
    /**
     * Shared by every stub. Index 0 holds traiterACTES, the only entry. The static block below
     * fills it before any instance can exist.
     */
    static org.apache.axis.description.OperationDesc [] _operations;

    static {
        _operations = new org.apache.axis.description.OperationDesc[1];
        _initOperationDesc1();
    }

    private static void _initOperationDesc1(){
        org.apache.axis.description.OperationDesc oper;
        org.apache.axis.description.ParameterDesc param;
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("traiterACTES");
        // typeTraitement is written as the text of a T_typeTraitement constant, through the
        // mapping that createCall registers on each Call.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://acts-gateway.example/connecteur/V20", "typeTraitement"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://acts-gateway.example/connecteur/V20", "t_typeTraitement"), fr.landania.dev.connecteur.V20.T_typeTraitement.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://acts-gateway.example/connecteur/V20", "DNUtilisateur"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://acts-gateway.example/connecteur/V20", "DNEmetteur"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        // Only DNEmetteur is marked omittable, so it may be absent from the request when null. The
        // tests pass null for it.
        param.setOmittable(true);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://acts-gateway.example/connecteur/V20", "SIREN"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "token"), org.apache.axis.types.Token.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://acts-gateway.example/connecteur/V20", "fichierACTES"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        // The two OUT parameters are not in the array given to invoke. They are read by element
        // name from the Call's output map once the answer is back.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://acts-gateway.example/connecteur/V20", "code"), org.apache.axis.description.ParameterDesc.OUT, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "token"), org.apache.axis.types.Token.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://acts-gateway.example/connecteur/V20", "detail"), org.apache.axis.description.ParameterDesc.OUT, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        // No return value. With wrapped literal style the operation name becomes the body element,
        // and the parameters are its child elements in the service namespace.
        oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        oper.setStyle(org.apache.axis.constants.Style.WRAPPED);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        _operations[0] = oper;

    }

    /**
     * Only the service and the endpoint are stored. createCall sets a port name only when
     * cachedPortName is non-null.
     */
    public FASTConnecteurSOAPStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
         super.service = service;
         super.cachedEndpoint = endpointURL;
    }

    protected org.apache.axis.client.Call createCall() throws java.rmi.RemoteException {
        try {
            // The Call comes from the stored service, so a new Call, with its own output
            // parameters, is built for every request.
            org.apache.axis.client.Call _call = super._createCall();
            _call.setTargetEndpointAddress(super.cachedEndpoint);
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // A null encoding style sends no SOAP encoding, which matches the literal use declared
            // in the operation description.
            _call.setEncodingStyle(null);
            javax.xml.namespace.QName qName = new javax.xml.namespace.QName("http://acts-gateway.example/connecteur/V20", "t_typeTraitement");
            java.lang.Class cls = fr.landania.dev.connecteur.V20.T_typeTraitement.class;
            // Without this mapping Axis could not write or read t_typeTraitement values. The enum
            // factories go through T_typeTraitement's toString and fromString.
            _call.registerTypeMapping(cls, qName, new org.apache.axis.encoding.ser.EnumSerializerFactory(cls, qName), new org.apache.axis.encoding.ser.EnumDeserializerFactory(cls, qName), false);
            return _call;
        }
        catch (java.lang.Throwable _t) {
            // Any failure while building the Call, checked or not, becomes an AxisFault, which is
            // a RemoteException, the type the interface declares.
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    public void traiterACTES(fr.landania.dev.connecteur.V20.T_typeTraitement typeTraitement, java.lang.String DNUtilisateur, java.lang.String DNEmetteur, org.apache.axis.types.Token SIREN, java.lang.String fichierACTES, org.apache.axis.holders.TokenHolder code, javax.xml.rpc.holders.StringHolder detail) throws java.rmi.RemoteException {
        // Checked before any Call is built, so a stub made with a null URL throws
        // NoEndPointException here.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(_operations[0]);
        _call.setUseSOAPAction(true);
        // The SOAPAction header is sent, with an empty value.
        _call.setSOAPActionURI("");
        // Without xsi:type attributes and without multi-ref encoding, the message body is the
        // plain literal XML the operation describes.
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("http://acts-gateway.example/connecteur/V20", "traiterACTES"));

        // The order of this array must follow the five IN parameters added in _initOperationDesc1.
        // The operation is void, so the result is only checked for a returned exception.
        java.lang.Object _resp = _call.invoke(new java.lang.Object[] {typeTraitement, DNUtilisateur, DNEmetteur, SIREN, fichierACTES});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        java.util.Map _output;
        _output = _call.getOutputParams();
        // Each output is looked up by its element name. If the answer lacks an element, its holder
        // receives null.
        code.value = (org.apache.axis.types.Token) _output.get(new javax.xml.namespace.QName("http://acts-gateway.example/connecteur/V20", "code"));
        detail.value = (java.lang.String) _output.get(new javax.xml.namespace.QName("http://acts-gateway.example/connecteur/V20", "detail"));
    }

}
