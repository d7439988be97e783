/*
 * Declares the remote traiterACTES operation, which returns nothing directly and instead reports
 * its results through the code and detail holders.
 */
package fr.landania.dev.connecteur.V20;

public interface FASTConnecteur_PortType extends java.rmi.Remote {
    public void traiterACTES(fr.landania.dev.connecteur.V20.T_typeTraitement typeTraitement, java.lang.String DNUtilisateur, java.lang.String DNEmetteur, org.apache.axis.types.Token SIREN, java.lang.String fichierACTES, org.apache.axis.holders.TokenHolder code, javax.xml.rpc.holders.StringHolder detail) throws java.rmi.RemoteException;
}
