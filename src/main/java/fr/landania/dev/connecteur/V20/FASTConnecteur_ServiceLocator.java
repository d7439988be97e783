/*
 * Builds Axis SOAP stubs for the FASTConnecteur port. getFASTConnecteur() parses the stored
 * address and passes it to getFASTConnecteur(URL), which creates the stub and gives it the current
 * WSDD service name as its port name. The getPort variants do the same for generic JAX-RPC
 * lookups. The address and service name are mutable fields read each time a stub is built, so the
 * setters only affect stubs requested after they run.
 */
package fr.landania.dev.connecteur.V20;

public class FASTConnecteur_ServiceLocator extends org.apache.axis.client.Service implements fr.landania.dev.connecteur.V20.FASTConnecteur_Service {

    public FASTConnecteur_ServiceLocator() {
    }


    public FASTConnecteur_ServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    public FASTConnecteur_ServiceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    /**
     * Default endpoint, replaced through setFASTConnecteurEndpointAddress or setEndpointAddress
     * and read again whenever a stub is built.
     */
    private java.lang.String FASTConnecteur_address = "http://acts-gateway.example/connecteur/V20/SOAP";

    public java.lang.String getFASTConnecteurAddress() {
        return FASTConnecteur_address;
    }

    /**
     * Used as the port name of each stub built here, except when getPort(QName, Class) receives a
     * different local part and relabels the stub with the given QName.
     */
    private java.lang.String FASTConnecteurWSDDServiceName = "FASTConnecteur";

    public java.lang.String getFASTConnecteurWSDDServiceName() {
        return FASTConnecteurWSDDServiceName;
    }

    public void setFASTConnecteurWSDDServiceName(java.lang.String name) {
        FASTConnecteurWSDDServiceName = name;
    }

    public fr.landania.dev.connecteur.V20.FASTConnecteur_PortType getFASTConnecteur() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(FASTConnecteur_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getFASTConnecteur(endpoint);
    }

    public fr.landania.dev.connecteur.V20.FASTConnecteur_PortType getFASTConnecteur(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            fr.landania.dev.connecteur.V20.FASTConnecteurSOAPStub _stub = new fr.landania.dev.connecteur.V20.FASTConnecteurSOAPStub(portAddress, this);
            _stub.setPortName(getFASTConnecteurWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public void setFASTConnecteurEndpointAddress(java.lang.String address) {
        FASTConnecteur_address = address;
    }


    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Matches when the given class is FASTConnecteur_PortType or a subtype of it; a null
            // class makes isAssignableFrom throw, and the catch below wraps that.
            if (fr.landania.dev.connecteur.V20.FASTConnecteur_PortType.class.isAssignableFrom(serviceEndpointInterface)) {
                fr.landania.dev.connecteur.V20.FASTConnecteurSOAPStub _stub = new fr.landania.dev.connecteur.V20.FASTConnecteurSOAPStub(new java.net.URL(FASTConnecteur_address), this);
                _stub.setPortName(getFASTConnecteurWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // Without a port name, the lookup falls back to matching by interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so the namespace of portName does not matter.
        if ("FASTConnecteur".equals(inputPortName)) {
            return getFASTConnecteur();
        }
        else  {
            // Other names still get the FASTConnecteur stub when the interface matches, and the
            // stub is then relabelled with the requested QName.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://acts-gateway.example/connecteur/V20", "FASTConnecteur");
    }

    /**
     * Built on the first getPorts call and reused afterwards; it holds the single port QName.
     */
    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://acts-gateway.example/connecteur/V20", "FASTConnecteur"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
// The match is exact and case-sensitive; a null name fails it and leads to the exception.
if ("FASTConnecteur".equals(portName)) {
            setFASTConnecteurEndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        // Delegates using only the local part, so a null QName throws NullPointerException rather
        // than ServiceException.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
