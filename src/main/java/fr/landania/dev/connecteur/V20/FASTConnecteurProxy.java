/*
 * Wraps a port stub obtained from FASTConnecteur_ServiceLocator, forwards traiterACTES to it and
 * keeps _endpoint in step with the stub's endpoint address property. Construction builds the stub
 * at once, and both getFASTConnecteur_PortType and traiterACTES rebuild it when it is still null.
 */
package fr.landania.dev.connecteur.V20;

public class FASTConnecteurProxy implements fr.landania.dev.connecteur.V20.FASTConnecteur_PortType {
  private String _endpoint = null;
  private fr.landania.dev.connecteur.V20.FASTConnecteur_PortType fASTConnecteur_PortType = null;
  
  public FASTConnecteurProxy() {
    _initFASTConnecteurProxy();
  }
  
  public FASTConnecteurProxy(String endpoint) {
    _endpoint = endpoint;
    _initFASTConnecteurProxy();
  }
  
  private void _initFASTConnecteurProxy() {
    // If the locator throws ServiceException, it is discarded and the stub stays null, so the next
    // call that needs the stub tries to build it again.
    try {
      fASTConnecteur_PortType = (new fr.landania.dev.connecteur.V20.FASTConnecteur_ServiceLocator()).getFASTConnecteur();
      if (fASTConnecteur_PortType != null) {
        // A caller-given endpoint overrides the locator's default; without one, _endpoint is read
        // back from the stub so getEndpoint reports the address actually in use.
        if (_endpoint != null)
          ((javax.xml.rpc.Stub)fASTConnecteur_PortType)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
        else
          _endpoint = (String)((javax.xml.rpc.Stub)fASTConnecteur_PortType)._getProperty("javax.xml.rpc.service.endpoint.address");
      }
      
    }
    catch (javax.xml.rpc.ServiceException serviceException) {}
  }
  
  public String getEndpoint() {
    return _endpoint;
  }
  
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    // Before the stub exists only the field changes, and the next initialisation applies it to the
    // stub.
    if (fASTConnecteur_PortType != null)
      ((javax.xml.rpc.Stub)fASTConnecteur_PortType)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
    
  }
  
  public fr.landania.dev.connecteur.V20.FASTConnecteur_PortType getFASTConnecteur_PortType() {
    if (fASTConnecteur_PortType == null)
      _initFASTConnecteurProxy();
    return fASTConnecteur_PortType;
  }
  
  public void traiterACTES(fr.landania.dev.connecteur.V20.T_typeTraitement typeTraitement, java.lang.String DNUtilisateur, java.lang.String DNEmetteur, org.apache.axis.types.Token SIREN, java.lang.String fichierACTES, org.apache.axis.holders.TokenHolder code, javax.xml.rpc.holders.StringHolder detail) throws java.rmi.RemoteException{
    if (fASTConnecteur_PortType == null)
      _initFASTConnecteurProxy();
    fASTConnecteur_PortType.traiterACTES(typeTraitement, DNUtilisateur, DNEmetteur, SIREN, fichierACTES, code, detail);
  }
  
  
}
