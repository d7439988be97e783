/*
 * Declares how to obtain the FASTConnecteur port stub, either at the service's configured address
 * or at an explicitly given URL.
 */
package fr.landania.dev.connecteur.V20;

public interface FASTConnecteur_Service extends javax.xml.rpc.Service {
    public java.lang.String getFASTConnecteurAddress();

    public fr.landania.dev.connecteur.V20.FASTConnecteur_PortType getFASTConnecteur() throws javax.xml.rpc.ServiceException;

    public fr.landania.dev.connecteur.V20.FASTConnecteur_PortType getFASTConnecteur(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
