package fr.landania.dev;

import at.telekom.util.axis.SSLClientAxisEngineConfig;

import fr.landania.dev.beans.ActeBean;
import fr.landania.dev.connecteur.V20.FASTConnecteur_PortType;
import fr.landania.dev.connecteur.V20.FASTConnecteur_Service;
import fr.landania.dev.connecteur.V20.FASTConnecteur_ServiceLocator;
import fr.landania.dev.connecteur.V20.T_typeTraitement;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.swing.JOptionPane;
import javax.xml.rpc.holders.StringHolder;

import org.apache.axis.holders.TokenHolder;
import org.apache.axis.types.Token;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.jackrabbit.webdav.DavConstants;
import org.apache.jackrabbit.webdav.DavException;
import org.apache.jackrabbit.webdav.MultiStatus;
import org.apache.jackrabbit.webdav.MultiStatusResponse;
import org.apache.jackrabbit.webdav.client.methods.DavMethod;
import org.apache.jackrabbit.webdav.client.methods.DeleteMethod;
import org.apache.jackrabbit.webdav.client.methods.MkColMethod;
import org.apache.jackrabbit.webdav.client.methods.PropFindMethod;
import org.apache.jackrabbit.webdav.client.methods.PutMethod;

/**
 * All configuration and both HTTP clients are static, so every method here shares one setup. The
 * InitInfos* methods or main must run before any transfer, and each later init call replaces what
 * an earlier one set.
 */
public class Main {
    /**
     * Déclaration des variables globales
     */
    private static final boolean loggingAxis = false;

    private static final String LogDirAxis = "C:\\Logs";
    private static String Pathp12;
    private static String MotDePassep12;
    private static String prefixeEditeur;
    private static Token SIREN;
    private static String DNUtilisateur;
    private static String dossierACTES;

    private static String dossierRetourACTES;

    private static String URLConnecteur;

    private static String URLWebdav;

    private static String PathTrustore;

    private static String MotDePasseTrustore;

    /**
     * Shared by the ACTES side and the parapheur side. InitInfosPara overwrites the proxy values
     * that InitInfosClient stored, and the reverse.
     */
    private static boolean PresenceProxy;

    private static String AdresseProxy;

    private static String PortProxy;

    /**
     * Replaced by a new instance on every initClient call. supprimeSurWebdav and
     * envoiSurWebdav(String) make that call for each single file.
     */
    private static HttpClient client = null;

    /**
     * Created only by initClientParaIn or initClientParaOut. envoiSurWebdavPara, listeWebdavPara
     * and CreateFolder use it without creating it, so one of those two must have run first.
     */
    private static HttpClient clientPara = null;

    /**
     * Holds one act at a time. ActeCreation replaces it and the ActeAjoute* methods add to it. The
     * EnvoiActeSurWebServiceCL_* methods set it back to null, so ActeCreation must run again
     * before the next act.
     */
    private static ActeBean ActeEnCours;

    private static String Pathp12Para;

    private static String MotDePassep12Para;

    private static String URLWebdavParaIn;

    private static String URLWebdavParaOut;

    private static String PathTrustorePara;

    private static String MotDePasseTrustorePara;

    private static String DossierRetourPara;
    /**
     * Demo entry point: fills in test values for both sides, then sends a single PDF to the
     * parapheur input folder.
     */
    public static void main(String[] args) {

	// Mise à jour des variables
	Pathp12 = "C:\\Documents and Settings\\utilisateur\\workspace\\ConnecteurFAST\\certs\\Xxxtestexemple APPLICATION - SIGNATURE - 000000.p12";

	MotDePassep12 = "MOT_DE_PASSE";

	prefixeEditeur = "clk1";

	SIREN = new Token("999100023");

	DNUtilisateur = "E=agent@mail.example, CN=Xxxtestexemple AGENT, OU=0002 999100023, OU=FAST UTILISATEUR, O=Xxxtestexemple, L=PARIS, C=FR";

	dossierACTES = "C:\\ACTES\\";

	dossierRetourACTES = "C:\\ACTES_Retour\\";

	URLConnecteur = "https://recette.efast.fr/ascl/services/FASTConnecteur/";

	// Built as base, SIREN, "/", prefix, "/". With SIREN "999100023" and prefix "clk1", the path
	// ends in "999100023/clk1/". The trailing "/" matters because downloadFile appends the file
	// name with no separator.
	URLWebdav = "https://recette.efast.fr/ascl/webdav/" + SIREN + "/" + prefixeEditeur + "/";

	PathTrustore = "C:\\Documents and Settings\\utilisateur\\workspace\\ConnecteurFAST\\certs\\recette.jks";

	MotDePasseTrustore = "MOT_DE_PASSE";

	System.out.println("url de dépôt webdav: " + URLWebdav);

	Pathp12Para = "\\\\SERVER\\Quotidien_Projets\\Projet_FAST_JAVA\\ConnecteurFAST\\certs\\ExempleAGENT1-0000000000.p12";

	MotDePassep12Para = "MOT_DE_PASSE";

	URLWebdavParaIn = "https://demo-parapheur.landania.fr/partage/webdav/clients/100100149/in/bureautique/" ;

	URLWebdavParaOut = "https://demo-parapheur.landania.fr/partage/webdav/clients/100100149/out/bureautique/";

	PathTrustorePara = "\\\\SERVER\\Quotidien_Projets\\Projet_FAST_JAVA\\ConnecteurFAST\\certs\\demoparapheur.jks" ;

	MotDePasseTrustorePara = "MOT_DE_PASSE";

	DossierRetourPara = "C:\\RetourParapheur\\";

	// Must come before envoiSurWebdavPara, which sends through clientPara without creating it.
	initClientParaIn();

	// DEPOT :
	envoiSurWebdavPara("C:\\FAST-Parapheur_Depot\\101_20130000143.pdf" , URLWebdavParaIn);
}


/**
 * Handles at most one file per call. The first href matching either pattern is downloaded into
 * dossierRetourACTES and deleted on the server, and the result is returned at once. The leading
 * code is 0 on success, -1 if the delete failed and 2 if the download failed.
 */
public static String demotraiteRetoursACTE(){ 
    // initialise le client
    initClient();

    // recupere la liste des fichiers présent sur le webdav DELIB/ACTE/AR/SIGNATURE
    ArrayList<String> listeFichiers = listeWebdav();

    // si il existe des fichiers
    if(listeFichiers!=null){
	for(String fichier : listeFichiers){
	    // The whole href must match, and [^.]* allows no dot anywhere before the code, so a dot
	    // earlier in the path rejects the file. For example, "ABC-2-1_12.xml" matches with code
	    // "2-1" and number "12". "7-[0-9]" covers 7-0 to 7-9.
	    if (fichier.matches("[^.]*(1-2|1-3|2-1|3-1|3-5|4-1|4-5|5-1|6-2|7-[0-9])_[0-9]*.xml")){
		System.out.println("Fichier a recuperer : " + fichier);
		String nomFichier = null;
		// Keeps the last non-empty segment of the href, so "/a/b/x.xml" gives "x.xml". The
		// tokenizer skips a trailing "/", so a folder href "/a/b/" gives "b".
		StringTokenizer st = new StringTokenizer(fichier,"/");
		while (st.hasMoreTokens()) {
		    nomFichier = st.nextToken();                                
		}                                       
		boolean downloadFile = downloadFile(nomFichier);
		if(downloadFile){
		    System.out.println("Le fichier " + nomFichier + " a bien été récupéré");
		    boolean suppr = supprimeSurWebdav(nomFichier);
		    if(!suppr)
			return "-1_ATTENTION : Une erreur est survenue à la suppression des fichiers sur le répertoire webdav.";
		    // Returning here leaves the remaining hrefs for the next call.
		    return "0_Fichier "+fichier+" télétransmis et supprimé sur WebDav";
		}
		return "2_Echec a la recuperation du fichier : "+fichier;
	    }
	    // Any href ending in ".pdf" is fetched the same way, and this also ends the call after one
	    // file.
	    if(fichier.matches(".*\\.pdf")){
		String nomFichier = null;
		StringTokenizer st = new StringTokenizer(fichier,"/");
		while (st.hasMoreTokens()) {
		    nomFichier = st.nextToken();                                
		}                                       
		boolean downloadFile = downloadFile(nomFichier);
		if(downloadFile){
		    System.out.println("Le fichier " + nomFichier + " a bien été récupéré");
		    boolean suppr = supprimeSurWebdav(nomFichier);
		    if(!suppr)
			return "-1_ATTENTION : Une erreur est survenue à la suppression des fichiers sur le répertoire webdav.";
		    return "0_Fichier "+fichier+" télétransmis et supprimé sur WebDav";
		}
		return "2_Echec a la recuperation du fichier : "+fichier;
	    }
	}
	// Reached when no href matched. That includes a listing holding only the folder's own entry,
	// which ends in "/".
	return "0_pas de souci";
    }
    return "0_Pas de fichier";
}

/** Initialise le client httpCommon
 * @return true si le client est initialisé
 */
public static boolean initClientParaIn(){

	// définit les propriétés système
	System.setProperty("javax.net.ssl.keyStoreType", "pkcs12");
	// These JSSE properties supply the client certificate and trust store for HTTPS opened through
	// the JVM's default SSL socket factory. Unlike initClient and initClientParaOut, this does not
	// call ClearProperty first. Proxy properties set by an earlier call therefore stay in place
	// when PresenceProxy is false.
	System.setProperty("javax.net.ssl.keyStore", Pathp12Para);
	System.setProperty("javax.net.ssl.keyStorePassword", MotDePassep12Para);
	System.setProperty("javax.net.ssl.trustStoreType", "jks");
	System.setProperty("javax.net.ssl.trustStore", PathTrustorePara );
	System.setProperty("javax.net.ssl.trustStorePassword", MotDePasseTrustorePara);
	appliqueProprietesSSL(Pathp12Para, MotDePassep12Para, PathTrustorePara, MotDePasseTrustorePara);
	
	if(PresenceProxy){
	    System.setProperty("https.proxyHost", AdresseProxy);
	    System.setProperty("https.proxyPort", PortProxy);
	}

	//Instantie du HostConfig afin de dire a httpClient que nous appelons
	// différents Host afin que le pool de connexion ne soit pas utilisé
	// sur un seul Host.
	HostConfiguration hostConfig = new HostConfiguration();
	URL url = null;
	try {
	    // on déclare l'host demandé et on le fixe dans le hostConfig de
	    // notre httpclient
	    url = new URL(URLWebdavParaIn);
	} catch (MalformedURLException e1) {
	    e1.printStackTrace();
	    // Ends the whole JVM on a malformed URL, so callers never see false from here, and url is
	    // always set below.
	    System.exit(-1);
	    return false;
	}
	if (url != null) {
	    hostConfig.setHost(url.getHost());
	    // On définit les paramètres pour le MultiTheadedCommonClient 
	    HttpConnectionManager httpConnectionManager = new MultiThreadedHttpConnectionManager(); 
	    HttpConnectionManagerParams params = new HttpConnectionManagerParams(); 
	    // On définit le poolsize qui nous est nécessaire 
	    // nous, le client du webservice on appelle 1 seul host
	    // donc on fixe 20 connexion dans le pool du
	    // multithreadedcommonclient 
	    int maxHostConnections = 20;
	    // The limit of 20 applies only to the host configuration built from this URL's host.
	    params.setMaxConnectionsPerHost(hostConfig, maxHostConnections); 
	    httpConnectionManager.setParams(params);
	    
	    // Et on crée un client multhithreadé
	    clientPara = new HttpClient(httpConnectionManager);
	}

	// Always true when it returns, since the only failure path exits the JVM.
	return true;        
}

/**
 * Lists URLWebdavParaOut through clientPara, so a parapheur init must have run. Any request or
 * parse failure returns null. A successful listing also holds the folder's own href, since depth 1
 * answers with the target and its direct members.
 */
public static ArrayList<String> listeWebdavPara(){
    // création d'une arraylist qui reçoit le nom des fichiers
    ArrayList<String> ret = new ArrayList<String>();

    // Methode DavMethod pour définir un repertoire ou un fichier sur un serveur
    DavMethod pFind = null;
    try {
        // On crée une nouvelle propriétée (profondeur 1, toutes les propriétés)
	pFind = new PropFindMethod(URLWebdavParaOut, DavConstants.PROPFIND_ALL_PROP, DavConstants.DEPTH_1);
    } catch (IOException e) {
	e.printStackTrace();
	return null;
    }
    MultiStatus multiStatus = null;
    try {
        // on exécute la modification sur le repertoire
	clientPara.executeMethod(pFind);
    } catch (HttpException e) {
	e.printStackTrace();
	return null;
    } catch (IOException e) {
	e.printStackTrace();
	return null;
    }
    try {
	multiStatus = pFind.getResponseBodyAsMultiStatus();
    } catch (IOException e) {
	e.printStackTrace();
	return null;
    } catch (DavException e) {
	e.printStackTrace();
	return null;
    }
    MultiStatusResponse[] responses = multiStatus.getResponses();
    for(int i=0; i<responses.length; i++) {
	MultiStatusResponse currResponse = responses[i];
        // On ajoute les propriétes dans la liste (le nom dans notre cas)
	ret.add(currResponse.getHref());
    }
    
    // On retourne la liste de noms de fichiers.
    return ret;
}




/** Methode de téléchargement de fichier
 * @param nomFichier: Nom du fichier importé
 * @return true si fichier importé correctement sinon false
 */
private static boolean downloadFile(String nomFichier){
    // URL.openStream uses the JVM's HTTPS settings, not the HttpClient, so initClient must already
    // have set the SSL properties. URLWebdav must end with "/" and dossierRetourACTES with a path
    // separator, e.g. "C:\ACTES_Retour\" + "x.xml".
    try {
        // déclaration de l'Url et du nom du fichier
	URL url = new URL(URLWebdav + nomFichier);
	InputStream is = url.openStream();
	FileOutputStream fos = new FileOutputStream(new File(dossierRetourACTES + nomFichier));

	// copie des octets bruts, comme downloadFilePara : un PDF est écrit tel que reçu
	byte[] buffer = new byte[2 * 1024];
	int len;
	try {
	    while ((len = is.read(buffer)) >= 0 ){
		fos.write(buffer, 0, len);
	    }
	} finally {
	    is.close();
	    fos.close();
	}
	// on écrit dans la console le nom du ou des fichiers importés. 
	System.out.println(nomFichier + " telechargé");
	return true;
    } catch (MalformedURLException e) {
	e.printStackTrace();
	return false;
    } catch (IOException e) {
	e.printStackTrace();
	return false;
    }
}

/** Methode d'envoi du ACTE sur le webdav sous forme de liste de fichier en paramètre.
 * @param listeFichiers: liste des fichiers
 * @return true si tout est ok, 
 */
public static boolean envoiSurWebdav(ArrayList<String> listeFichiers){
    // Each name is resolved under dossierACTES, so names are relative to it: "C:\ACTES\" +
    // "a.xml". The && stops at the first failure, so files after it are not sent and the result is
    // false. An empty list returns true.
    boolean envoiWebdav = true;
    System.out.println("Nombre de fichiers à envoyer: " + listeFichiers.size());
    // Pour chaque fichier présent dans la liste.
    for(String fichier : listeFichiers)
	envoiWebdav = envoiWebdav && envoiSurWebdav(dossierACTES+fichier);
    // on retourne l'état (ok ou non) de l'envoi sur woebdav
    return envoiWebdav;
}

/** Methode d'envoi d'un fichier sur le webdav du parapheur.
 * @param fichier: Chemin du fichier
 * @param URLAndFolder: URL du dossier webdav de destination
 * @return "OK" si tout est ok, sinon le message d'erreur
 */
public static String envoiSurWebdavPara(String fichier , String URLAndFolder){

    // on définit le fichier a envoyer
    File fichierAEnvoyer = new File(fichier);

    // Sends to URLAndFolder + "/" + file name through clientPara, which must already exist. Only
    // 201 returns "OK". A 204, the answer for a PUT that replaced an existing resource, returns
    // "Le fichier existe déjà". Other statuses return a message with the code and reason. A
    // missing local file or a transport error returns the exception message.
    FileInputStream fis = null;
    // Methode PutMethod
    PutMethod put = new PutMethod(URLAndFolder + "/" + fichierAEnvoyer.getName());
    
    RequestEntity requestEntity = null;
    // Utilisation d'un BufferedInputStream pour envoi de gros fichier
    
    try {
	fis = new FileInputStream(fichierAEnvoyer);
	requestEntity = new InputStreamRequestEntity(new BufferedInputStream(fis));
    } catch (FileNotFoundException e) {
	e.printStackTrace();
	return e.getMessage();
    }

    // On injecte le requestEntity dans le put
    put.setRequestEntity(requestEntity);
    try {
        // on envoie le document
        clientPara.executeMethod(put);
    } catch (HttpException e) {
        e.printStackTrace();
        return e.getMessage();
    } catch (IOException e) {
        e.printStackTrace();
        return e.getMessage();
    }
    try {
        // on fermer le flux
        fis.close();
    } catch (Exception e) {
    	// A failed close is ignored; the upload status alone decides the return value.
    }

    String ErreurARenvoyer;
    if (put.getStatusCode()==HttpStatus.SC_CREATED){
        ErreurARenvoyer = "OK";
        System.out.println("Le fichier " + fichier + " a bien été déposé");
        
    }
    if(put.getStatusCode()!=HttpStatus.SC_CREATED){
        ErreurARenvoyer = "Url webdav : " + URLWebdavParaIn + "Envoi Webdav du fichier \""+fichierAEnvoyer.getName()+"\" en erreur : "+put.getStatusCode()+" "+put.getStatusText();
        if (put.getStatusCode()==HttpStatus.SC_NO_CONTENT){
            ErreurARenvoyer = "Le fichier existe déjà";
            System.err.println("Le fichier existe déjà");
            
        }
        return ErreurARenvoyer;
        
    }
    ErreurARenvoyer = "OK";
    return ErreurARenvoyer;
}


/** Méthode de suppression d'une liste de fichiers sur le webdav
 * @param listeFichiers: la liste de fichiers
 * @return true si tout est ok
 */
public static boolean supprimeSurWebdav(ArrayList<String> listeFichiers){
    // Same short-circuit rule: after the first failed delete, the remaining names are not tried.
    // An empty list returns true.
    boolean supprimeWebdav = true;
    // Pour chaque fichier dans ma liste
    for(String fichier : listeFichiers) // Liste de fichiers
	supprimeWebdav = supprimeWebdav && supprimeSurWebdav(fichier);
    return supprimeWebdav;
}

/** Methode qui supprime un fichier
 * @param fichier: nom du fichier
 * @return true si tout est ok, 
 */
public static boolean supprimeSurWebdav(String fichier){
    // Initialise le client
    initClient();

    // on définit la méthode de suppression :
    DeleteMethod delete = new DeleteMethod(URLWebdav + "/"+fichier);
    // initClient runs for every name, so deleting n names builds n clients.
    try {
        // on éxécute la suppression
	client.executeMethod(delete);
    } catch (HttpException e) {
	e.printStackTrace();
	return false;
    } catch (IOException e) {
	e.printStackTrace();
	return false;
    }       
    if(delete.getStatusCode()==HttpStatus.SC_NO_CONTENT){
	// 204 : Suppression réussite
	System.err.println("Suppression fichier \"" + fichier + "\" ok : ");
    }
    // Only 204 counts as success; any other status, 200 included, returns false.
    if(delete.getStatusCode()!=HttpStatus.SC_NO_CONTENT){
	// autre code de renvoi : Erreur
	System.err.println("Suppression fichier \"" + fichier + "\" en erreur : "+delete.getStatusCode()+" "+delete.getStatusText());    
	return false;
    }
    return true;
}


/**
 * Returns 0 when the service sets code "0", -1 for any other code and -2 when anything throws. If
 * code.value is still null after the call, toString throws and the catch also returns -2.
 */
public static int webserviceEnvoiACTE(String fichier){
    // Création de la configuration SSL
    SSLClientAxisEngineConfig axisConfig = new SSLClientAxisEngineConfig(); 
    axisConfig.setKeystore(Pathp12);
    axisConfig.setKeystoreType("PKCS12");
    axisConfig.setKeystorePassword(MotDePassep12);
    axisConfig.setTruststore(PathTrustore);
    axisConfig.setTruststoreType("JKS");
    axisConfig.setTruststorePassword(MotDePasseTrustore);
    // Built anew on each call from the current static fields, so values changed by InitInfosClient
    // apply on the next call.
    axisConfig.initialize(loggingAxis);

    // Création du service
    FASTConnecteur_Service service = new FASTConnecteur_ServiceLocator(axisConfig);

    // Création des paramètres
    TokenHolder code = new TokenHolder();
    StringHolder detail = new StringHolder();

    try {
	// instances du connecteur et du service
	FASTConnecteur_PortType fastConnecteur = service.getFASTConnecteur(new java.net.URL(URLConnecteur));
	/**
	 * Appel de la méthode TraiterACTES. Nous souhaitons envoyer l'ACTE
	 * vers l'ASCL en formulant une demande de préparation.
	 */
	//si on souhaite aller au parapheur: T_typeTraitement.POURSIGNATURE
	//Sinon, format d'envoi sur ASCL: T_typeTraitement.PREPARATION
	fastConnecteur.traiterACTES(T_typeTraitement.PREPARATION, DNUtilisateur, null, SIREN, fichier, code, detail);
	
	/**
	 * Renvoi de la réponse
	 */
	if(code.value.toString().equals("0"))
	{
	    System.out.println("Le Webservice s'est bien déroulé: " + detail.value);
	    System.out.println("Code : "+code.value);
	    return 0;
	}
	else
	{
	    System.err.println("Code : "+code.value);
	    System.err.println("Detail : "+detail.value);
	    return -1;
	}
    } catch (Exception e) {
	e.printStackTrace();
	return -2;
    }
}

/**
 * Uploads the act and its attachments, then asks the service to prepare it. If the service does
 * not answer 0, the uploaded files are removed again. When the upload itself fails, nothing is
 * removed, including files already sent.
 */
private static void demoEnvoiActe(){
    ActeBean acte = new ActeBean("999-999100023-20131001-clk120130000627-DE-1-1_0.xml");

    // ajout de la ou les pièce jointe
    acte.addPJ("999-999100023-20131001-clk120130000627-DE-1-1_1.pdf");
    acte.addPJ("999-999100023-20131001-clk120130000627-DE-1-1_2.pdf");

    // envoi sur webdav
    boolean envoiWebdav = envoiSurWebdav(acte.getListeAllFichiers());
    if(envoiWebdav){
	// envoi sur webservice
	int webserviceEnvoiACTE = webserviceEnvoiACTE(acte.getActe());

	if(webserviceEnvoiACTE!=0){
	    // suppression sur le webdav
	    boolean supprimeSurWebdav = supprimeSurWebdav(acte.getListeAllFichiers());
	    if(!supprimeSurWebdav){
		System.err.println("ATTENTION : Une erreur est survenue à la suppression des fichiers sur le répertoire webdav.");
	    }
	}
    }

}
/** Envoi du ACTE sur le webdav de CDC FAST (Généré auparavant dans le format FAST)
 * @return : true si envoi ok, false sinon
 */
public static boolean EnvoiActeSurWebdavCL(){
     // ActeEnCours must have been set by ActeCreation; otherwise this throws a
     // NullPointerException.
    return envoiSurWebdav(ActeEnCours.getListeAllFichiers());
}

/** Envoi du ACTE via le WebService CDC FAST (appelé auparavant en Prépartion de l'ACTE)
 * @return le string contenant le code de retour du WebService
 */
public static String EnvoiActeSurWebServiceCL_TT(){
    // The delete below must run before ActeEnCours is cleared, since the file list comes from it.
    String RetourwebserviceEnvoiACTE = webserviceEnvoiACTECL_TT(ActeEnCours.getActe());
    
    if(!RetourwebserviceEnvoiACTE.equals("0")){
        // suppression sur le webdav
        boolean supprimeSurWebdav = supprimeSurWebdav(ActeEnCours.getListeAllFichiers());
        if(!supprimeSurWebdav){
            System.err.println("ATTENTION : Une erreur est survenue à la suppression des fichiers sur le répertoire webdav.");
        }
    }
    ActeEnCours = null; // libère la variable globale (mais inutile car une seule instance)
    return RetourwebserviceEnvoiACTE;	
}


/** Methode de Definition des infos de clients.
 * @param CheminCertificat
 * @param MDPCertificatClient
 * @param PrefixeClient
 * @param SIRENClient
 * @param DNUtilisateurClient
 * @param DossierActesClients
 * @param PathTrustStoreClients
 * @param MdpTrustStoreClients
 * @param URLWebDavClient
 * @param URLConnecteurClient
 * @param DossierRetourActesClient
 * @param ProxyActif
 * @param ProxyAdress
 * @param ProxyPort
 * @return true si initClient ok sinon false
 */
public static boolean InitInfosClient(String CheminCertificat , String MDPCertificatClient , String PrefixeClient , String SIRENClient , String DNUtilisateurClient , String DossierActesClients , String PathTrustStoreClients , String MdpTrustStoreClients , String URLWebDavClient , String URLConnecteurClient , String DossierRetourActesClient , boolean ProxyActif , String ProxyAdress,String ProxyPort){

    // Only stores values; nothing is checked here. URLWebDavClient must end with "/", and both
    // folders must end with a path separator, because names are appended to them without one.
    Pathp12 = CheminCertificat;
    MotDePassep12 = MDPCertificatClient;
    prefixeEditeur = PrefixeClient;
    SIREN = new Token(SIRENClient);
    DNUtilisateur = DNUtilisateurClient;
    dossierACTES = DossierActesClients;
    dossierRetourACTES = DossierRetourActesClient;
    URLConnecteur = URLConnecteurClient;
    URLWebdav = URLWebDavClient;
    PathTrustore = PathTrustStoreClients;
    MotDePasseTrustore = MdpTrustStoreClients;
    PresenceProxy = ProxyActif;
    AdresseProxy = ProxyAdress;
    PortProxy = ProxyPort;


    System.out.println("url de dépôt webdav: " + URLWebdav);
    // Initialisation du client
    // True whenever it returns: initClient fails only by exiting the JVM on a malformed
    // URLConnecteur.
    return initClient();
}


/** Methode appel ajout docs et ACTE et envoi 
 */
public static void EnvoiDocuments(String DocumentXML , String DocumentPDFPrincipal , String DocumentPJ){
    JOptionPane.showMessageDialog(null, "Envoi de document", "envoiDocuments", JOptionPane.INFORMATION_MESSAGE);
}

/** Envoi du ACTE via le WebService CDC FAST (appelé auparavant en Prépartion de l'ACTE)
 * @return le string contenant le code de retour du WebService
 */
public static String webserviceEnvoiACTECL_TT(String fichier){
    // Création de la configuration SSL
    SSLClientAxisEngineConfig axisConfig = new SSLClientAxisEngineConfig(); 
    // Returns "0" alone on success and "code_detail" otherwise. For example, code 3 with detail
    // "x" gives "3_x". The catch path builds the same form; a call that fails before any answer
    // leaves both holders null and gives "null_null".
    axisConfig.setKeystore(Pathp12);
    axisConfig.setKeystoreType("PKCS12");
    axisConfig.setKeystorePassword(MotDePassep12);
    axisConfig.setTruststore(PathTrustore);
    axisConfig.setTruststoreType("JKS");
    axisConfig.setTruststorePassword(MotDePasseTrustore);
    axisConfig.initialize(loggingAxis);

    // Création du service
    FASTConnecteur_Service service = new FASTConnecteur_ServiceLocator(axisConfig);

    // Création des paramètres
    TokenHolder code = new TokenHolder();
    StringHolder detail = new StringHolder();

    try {
	// instances du connecteur et du service
	FASTConnecteur_PortType fastConnecteur = service.getFASTConnecteur(new java.net.URL(URLConnecteur));
	/**
	 * Appel de la méthode TraiterACTES en formulant une demande de
	 * télétransmission de l'ACTE.
	 */
	fastConnecteur.traiterACTES(T_typeTraitement.TELETRANSMISSION, DNUtilisateur, null, SIREN, fichier, code, detail);
	
	/**
	 * Renvoi de la réponse
	 */
	if(code.value.toString().equals("0"))
	{
	    return code.value.toString();
	}
	else
	{
	    return code.value.toString() + "_" + detail.value;
	}
    } catch (Exception e) {
	e.printStackTrace();
	return code.value + "_" + detail.value;
    }
}

/** Methode de génération de l'ACTE avec le document XML
 * @param DocumentXML
 * @return true ou false en fonction déroulement methode.
 */
public static boolean ActeCreation(String DocumentXML){
	// Création de l'acte à partir de l'XML
	ActeEnCours = new ActeBean(DocumentXML);
	return true;
}

/** Methode d'ajout du document PDF Principal a l'ACTE
 * @param DocumentPDFPrincipal
 * @return true ou false en fonction déroulement methode.
 */
public static boolean ActeAjouteDocPrincipal(String DocumentPDFPrincipal){
	// Ajout du PDF principal à l'ACTE
	ActeEnCours.addPJ(DocumentPDFPrincipal);
	// ActeCreation must have run first. The principal PDF goes through addPJ exactly like an
	// annexe, so nothing here sets it apart.
	return true;
}

/** Methode d'ajout de Document PJ a l'ACTE
 * @param DocumentAnnexe
 * @return true ou false en fonction déroulement methode.
 */
public static boolean ActeAjouteDocAnnexe(String DocumentAnnexe){
	// ajout de la ou les pièce jointe
	ActeEnCours.addPJ(DocumentAnnexe);
	return true;
}

/** Envoi du ACTE via le WebService CDC FAST (appelé auparavant en SIGNATURE de l'ACTE)
 * @return le string contenant le code de retour du WebService
 */
public static String EnvoiActeSurWebServiceCL_SIGN(){
    // The delete must run before ActeEnCours is cleared, since the file list comes from it.
    String RetourwebserviceEnvoiACTE = webserviceEnvoiACTECL_SIGN(ActeEnCours.getActe());

    if(!RetourwebserviceEnvoiACTE.startsWith("0_")){
        // suppression sur le webdav
        boolean supprimeSurWebdav = supprimeSurWebdav(ActeEnCours.getListeAllFichiers());
        if(!supprimeSurWebdav){
            System.err.println("ATTENTION : Une erreur est survenue à la suppression des fichiers sur le répertoire webdav.");
        }
    }
    ActeEnCours = null; // libère la variable globale (mais inutile car une seule instance)
    return RetourwebserviceEnvoiACTE;	
}

/** Envoi du ACTE via le WebService CDC FAST (appelé auparavant en Prépartion de l'ACTE)
 * @return le string contenant le code de retour du WebService
 */
public static String EnvoiActeSurWebServiceCL_PREPA(){
    // Same order rule: the file list is read from ActeEnCours before it is set to null.
    String RetourwebserviceEnvoiACTE = webserviceEnvoiACTECL_PREPA(ActeEnCours.getActe());

    if(!RetourwebserviceEnvoiACTE.startsWith("0_")){
        // suppression sur le webdav
        boolean supprimeSurWebdav = supprimeSurWebdav(ActeEnCours.getListeAllFichiers());
        if(!supprimeSurWebdav){
            System.err.println("ATTENTION : Une erreur est survenue à la suppression des fichiers sur le répertoire webdav.");
        }
    }
    ActeEnCours = null; // libère la variable globale (mais inutile car une seule instance)
    return RetourwebserviceEnvoiACTE;
	
}


/** Envoi du ACTE via le WebService CDC FAST (appelé auparavant en SIGNATURE de l'ACTE)
 * @return le string contenant le code de retour du WebService
 */
public static String webserviceEnvoiACTECL_SIGN(String fichier){
    // Création de la configuration SSL
    SSLClientAxisEngineConfig axisConfig = new SSLClientAxisEngineConfig(); 
    // Both branches give "code_detail", so a success reads "0_" followed by the detail. Callers
    // tell the outcome apart by the part before the first "_", which is "null" when the call fails
    // before any answer.
    axisConfig.setKeystore(Pathp12);
    axisConfig.setKeystoreType("PKCS12");
    axisConfig.setKeystorePassword(MotDePassep12);
    axisConfig.setTruststore(PathTrustore);
    axisConfig.setTruststoreType("JKS");
    axisConfig.setTruststorePassword(MotDePasseTrustore);
    axisConfig.initialize(loggingAxis);

    // Création du service
    FASTConnecteur_Service service = new FASTConnecteur_ServiceLocator(axisConfig);

    // Création des paramètres
    TokenHolder code = new TokenHolder();
    StringHolder detail = new StringHolder();

    try {
	// instances du connecteur et du service
	FASTConnecteur_PortType fastConnecteur = service.getFASTConnecteur(new java.net.URL(URLConnecteur));
	/**
	 * Appel de la méthode TraiterACTES en formulant une demande de
	 * mise en signature (parapheur) de l'ACTE.
	 */
	fastConnecteur.traiterACTES(T_typeTraitement.POURSIGNATURE, DNUtilisateur, null, SIREN, fichier, code, detail);
	
	/**
	 * Renvoi de la réponse
	 */
	if(code.value.toString().equals("0"))
	{
	    return code.value.toString() + "_" + detail.value;
	}
	else
	{
	    return code.value.toString() + "_" + detail.value;
	}
    } catch (Exception e) {
	e.printStackTrace();
	return code.value + "_" + detail.value;
    }
}


/** Envoi du ACTE via le WebService CDC FAST (appelé auparavant en Prépartion de l'ACTE)
 * @return le string contenant le code de retour du WebService
 */
public static String webserviceEnvoiACTECL_PREPA(String fichier){
    // Création de la configuration SSL
    SSLClientAxisEngineConfig axisConfig = new SSLClientAxisEngineConfig(); 
    // Same return form as webserviceEnvoiACTECL_SIGN: "code_detail" in every case, e.g. "0_x" when
    // the code is 0 and the detail is "x", and "null_null" when the call fails before any answer.
    axisConfig.setKeystore(Pathp12);
    axisConfig.setKeystoreType("PKCS12");
    axisConfig.setKeystorePassword(MotDePassep12);
    axisConfig.setTruststore(PathTrustore);
    axisConfig.setTruststoreType("JKS");
    axisConfig.setTruststorePassword(MotDePasseTrustore);
    axisConfig.initialize(loggingAxis);

    // Création du service
    FASTConnecteur_Service service = new FASTConnecteur_ServiceLocator(axisConfig);

    // Création des paramètres
    TokenHolder code = new TokenHolder();
    StringHolder detail = new StringHolder();

    try {
	// instances du connecteur et du service
	FASTConnecteur_PortType fastConnecteur = service.getFASTConnecteur(new java.net.URL(URLConnecteur));
	/**
	 * Appel de la méthode TraiterACTES. Nous souhaitons envoyer l'ACTE
	 * vers l'ASCL en formulant une demande de préparation.
	 */
	//si on souhaite aller au parapheur: T_typeTraitement.POURSIGNATURE
	//Sinon, format d'envoi sur ASCL: T_typeTraitement.PREPARATION
	fastConnecteur.traiterACTES(T_typeTraitement.PREPARATION, DNUtilisateur, null, SIREN, fichier, code, detail);
	
	/**
	 * Renvoi de la réponse
	 */
	if(code.value.toString().equals("0"))
	{
	    return code.value.toString() + "_" + detail.value;
	}
	else
	{
	    return code.value.toString() + "_" + detail.value;
	}
    } catch (Exception e) {
	e.printStackTrace();
	return code.value + "_" + detail.value;
    }
}



/** Methode principale qui traite les retours et les fichiers PDF
 * @return message de retour pour traitement de création programme
 */
public static String demotraiteRetoursACTE_CL(){
    // initialise le client
    initClient();

    // recupere la liste des fichiers présent sur le webdav DELIB/ACTE/AR/SIGNATURE
    ArrayList<String> listeFichiers = listeWebdav();
    // Unlike demotraiteRetoursACTE, every href is tried, the folder's own entry included. Each
    // result line is preceded by the line separator, so two fetched files give "\n0_Fichier
    // …\n0_Fichier …". A failed download adds nothing.
    String RetourRecup = "";
    // si il existe des fichier
    if(listeFichiers!=null){
        for(String fichier : listeFichiers){
                System.out.println("Fichier a recuperer : " + fichier);
                String nomFichier = null;
                StringTokenizer st = new StringTokenizer(fichier,"/");
                while (st.hasMoreTokens()) {
                    nomFichier = st.nextToken();                                
                }                                       
                boolean downloadFile = downloadFile(nomFichier);
                if(downloadFile){
                    System.out.println("Le fichier " + nomFichier + " a bien été récupéré");
                    boolean suppr = supprimeSurWebdav(nomFichier);
                    if(!suppr){
                        RetourRecup = RetourRecup + System.getProperty("line.separator")+ "-1_ATTENTION : Une erreur est survenue à la suppression des fichiers sur le répertoire webdav.";
                    }else{
                	RetourRecup = RetourRecup + System.getProperty("line.separator")+ "0_Fichier "+fichier+" récupéré et supprimé sur WebDav";
                    }
                    		
                }
        }
    }else{
	// RetourRecup is still empty here, so this yields the separator followed by "0_pas de
	// fichier".
	RetourRecup = RetourRecup + System.getProperty("line.separator")+ "0_pas de fichier";
    }
    // RetourRecup is still the "" literal only when nothing was appended, that is, when the list
    // was empty or every download failed. Concatenation always makes a new String, so any appended
    // text takes the first branch.
    if(RetourRecup!=""){
	return RetourRecup;
    	}else{ // il n'y a rien dans listeFichiers
    		return "Aucun fichier n'est présent sur Webdav";
    	}
}



/** Methode de suppression d'une liste de fichiers sur le webdav
 * @return true si tout est ok, false si non
 */
public static boolean supprimeSurWebdav_CL(){
	ArrayList<String> listeFichiers = listeWebdav();
    boolean supprimeWebdav = true;
    if(listeFichiers==null) return false; // liste impossible à lire
    // Pour chaque fichier dans ma liste
    // supprimé par son nom (dernier segment du href) ; l'entrée du dossier, qui finit par "/", est sautée
    for(String fichier : listeFichiers) // Liste de fichiers
	if(!fichier.endsWith("/"))
	    supprimeWebdav = supprimeWebdav && supprimeSurWebdav(fichier.substring(fichier.lastIndexOf('/') + 1));
    return supprimeWebdav;
}






/** Initialise le client httpCommon
 * @return true si le client est initialisé
 */
public static boolean initClient(){

    // on efface les propriétés système
    ClearProperty();
    // définit les propriétés systéme
    System.setProperty("javax.net.ssl.keyStoreType", "pkcs12");
    // ClearProperty has just removed the SSL and proxy entries. With PresenceProxy false, no proxy
    // from an earlier parapheur setup remains.
    System.setProperty("javax.net.ssl.keyStore", Pathp12);
    System.setProperty("javax.net.ssl.keyStorePassword", MotDePassep12);
    System.setProperty("javax.net.ssl.trustStoreType", "jks");
    System.setProperty("javax.net.ssl.trustStore", PathTrustore );
    System.setProperty("javax.net.ssl.trustStorePassword", MotDePasseTrustore);
    appliqueProprietesSSL(Pathp12, MotDePassep12, PathTrustore, MotDePasseTrustore);
    
    //Si l'option proxy est activée, je définis les propriétés proxy
    if(PresenceProxy){
	System.setProperty("https.proxyHost", AdresseProxy);
	System.setProperty("https.proxyPort", PortProxy);
    }

    //Instantie du HostConfig afin de dire a httpClient que nous appelons
    // différents Host afin que le pool de connexion ne soit pas utilisé
    // sur un seul Host.
    HostConfiguration hostConfig = new HostConfiguration();
    URL url = null;
    try {
	// on déclare l'host demandé et on le fixe dans le hostConfig de
	// notre httpclient
	url = new URL(URLConnecteur);
    } catch (MalformedURLException e1) {
	e1.printStackTrace();
	// As in initClientParaIn, the JVM ends here on a malformed URLConnecteur.
	System.exit(-1);
	return false;
    }
    if (url != null) {
	hostConfig.setHost(url.getHost());
	// On définit les paramètres pour le MultiTheadedCommonClient 
	HttpConnectionManager httpConnectionManager = new MultiThreadedHttpConnectionManager(); 
	HttpConnectionManagerParams params = new HttpConnectionManagerParams(); 
	// On définit le poolsize qui nous est nécessaire 
	// nous, le client du webservice on appelle 1 seul host
	// donc on fixe 20 connexion dans le pool du
	// multithreadedcommonclient 
	int maxHostConnections = 20;
	// The host comes from URLConnecteur, not from URLWebdav.
	params.setMaxConnectionsPerHost(hostConfig, maxHostConnections); 
	httpConnectionManager.setParams(params);
	// Et on crée un client multhithreadé
	client = new HttpClient(httpConnectionManager);
    }

    return true;        
}


/**
 * Overwrites PresenceProxy, AdresseProxy and PortProxy, which are shared with InitInfosClient.
 * URLWebDavClientOut must end with "/" and DossierRetour with a path separator, because
 * downloadFilePara joins names without one.
 */
public static boolean InitInfosPara(String CheminCertificat , String MDPCertificatClient ,
	String PathTrustStoreClients , String MdpTrustStoreClients , String URLWebDavClientIn , String URLWebDavClientOut , String DossierRetour , boolean ProxyActif , String ProxyAdress,String ProxyPort){

    Pathp12Para = CheminCertificat;
    MotDePassep12Para = MDPCertificatClient;
    URLWebdavParaIn = URLWebDavClientIn;
    URLWebdavParaOut = URLWebDavClientOut;
    PathTrustorePara = PathTrustStoreClients;
    MotDePasseTrustorePara = MdpTrustStoreClients;
    DossierRetourPara = DossierRetour;
    PresenceProxy = ProxyActif;
    AdresseProxy = ProxyAdress;
    PortProxy = ProxyPort;

    // Initialisation du client
    return initClientParaIn();
}

/** Methode d'envoi du ACTE sur le webdav, sous forme d'un nom de fichier en paramètre.
 * @param fichier: Nom du fichier
 * @return true si tout est ok, 
 */
public static boolean envoiSurWebdav(String fichier){
        
    // on initialise le client
    initClient();

    // on définit le fichier a envoyer
    File fichierAEnvoyer = new File(fichier);

    // Builds a new client per file through initClient and returns true only on 201. A 204, the
    // answer for a PUT that replaced an existing resource, is reported as already existing and
    // returns false.
    FileInputStream fis = null;
    // Methode PutMethod
    PutMethod put = new PutMethod(URLWebdav + "/" + fichierAEnvoyer.getName());
    RequestEntity requestEntity = null;
    // Utilisation d'un BufferedInputStream pour envoi de gros fichier
    
    try {
	fis = new FileInputStream(fichierAEnvoyer);
	requestEntity = new InputStreamRequestEntity(new BufferedInputStream(fis));
    } catch (FileNotFoundException e) {
	e.printStackTrace();
	return false;
    }

    // On injecte le requestEntity dans le put
    put.setRequestEntity(requestEntity);
    try {
        // on envoie le document
        client.executeMethod(put);
    } catch (HttpException e) {
        e.printStackTrace();
        return false;
    } catch (IOException e) {
        e.printStackTrace();
        return false;
    }
    try {
        // on fermer le flux
        fis.close();
    } catch (Exception e) {
        e.printStackTrace();
    }
    if (put.getStatusCode()==HttpStatus.SC_CREATED){
        System.out.println("Le fichier " + fichier + " a bien été déposé");
    }
    if(put.getStatusCode()!=HttpStatus.SC_CREATED){
        System.err.println("Url webdav : " + URLWebdav);
        System.err.println("Envoi Webdav du fichier \""+fichierAEnvoyer.getName()+"\" en erreur : "+put.getStatusCode()+" "+put.getStatusText());
        if (put.getStatusCode()==HttpStatus.SC_NO_CONTENT){
            System.err.println("Le fichier existe déjà");
        }
        return false;
    }
    return true;
}

/** Methode qui supprime un fichier
 * @param fichier: nom du fichier
 * @return true si tout est ok, 
 */
public static boolean supprimeSurWebdavParaIn(String fichier){
    // Initialise le client
    initClientParaIn();

    // on définit la méthode de suppression :
    DeleteMethod delete = new DeleteMethod(URLWebdavParaIn + "/"+fichier);
    // Deletes under URLWebdavParaIn with a fresh client from initClientParaIn. Only 204 counts as
    // success.
    try {
        // on éxécute la suppression
	clientPara.executeMethod(delete);
    } catch (HttpException e) {
	e.printStackTrace();
	return false;
    } catch (IOException e) {
	e.printStackTrace();
	return false;
    }       
    if(delete.getStatusCode()==HttpStatus.SC_NO_CONTENT){
	// 204 : Suppression réussite
	System.err.println("Suppression fichier \"" + fichier + "\" ok : ");
    }
    if(delete.getStatusCode()!=HttpStatus.SC_NO_CONTENT){
	// autre code de renvoi : Erreur
	System.err.println("Suppression fichier \"" + fichier + "\" en erreur : "+delete.getStatusCode()+" "+delete.getStatusText());    
	return false;
    }
    return true;        
}


/** Met à jour la liste de fichiers présents sur le webdav chez LANDANIA
 * @return : Liste de fichiers présents sur le webdav
 */
public static ArrayList<String> listeWebdav(){
    // création d'une arraylist qui reçoit le nom des fichiers
    ArrayList<String> ret = new ArrayList<String>();

    // Methode DavMethod pour définir un repertoire ou un fichier sur un serveur
    DavMethod pFind = null;
    // Lists URLWebdav with client, so initClient must have run. Every failure returns null, which
    // callers test to tell it apart from an empty folder. The folder's own href is also in the
    // result, since depth 1 includes the target.
    try {
        // On crée une nouvelle propriétée (profondeur 1, toutes les propriétés)
	pFind = new PropFindMethod(URLWebdav, DavConstants.PROPFIND_ALL_PROP, DavConstants.DEPTH_1);
    } catch (IOException e) {
	e.printStackTrace();
	return null;
    }
    MultiStatus multiStatus = null;
    try {
        // on exécute la modification sur le repertoire
	client.executeMethod(pFind);
    } catch (HttpException e) {
	e.printStackTrace();
	return null;
    } catch (IOException e) {
	e.printStackTrace();
	return null;
    }
    try {
	multiStatus = pFind.getResponseBodyAsMultiStatus();
    } catch (IOException e) {
	e.printStackTrace();
	return null;
    } catch (DavException e) {
	e.printStackTrace();
	return null;
    }
    MultiStatusResponse[] responses = multiStatus.getResponses();
    for(int i=0; i<responses.length; i++) {
	MultiStatusResponse currResponse = responses[i];
        // On ajoute les propriétes dans la liste (le nom dans notre cas)
	ret.add(currResponse.getHref());
    }
    
    // On retourne la liste de noms de fichiers.
    return ret;
}

/**
 * Every listed href is downloaded into DossierRetourPara, then deleted from the parapheur output
 * folder. A delete is tried only after a successful download, so a file that fails to download
 * stays for the next run. The result string follows the same rules as demotraiteRetoursACTE_CL.
 */
public static String demotraiteRetoursPara(){
    // initialise le client
    initClientParaOut();

    // recupere la liste des fichiers présent sur le webdav du parapheur
    ArrayList<String> listeFichiers = listeWebdavPara();
    
    String RetourRecup = "";
    String nomFichier = "";
       if(listeFichiers!=null){
        for(String fichier : listeFichiers){
            System.out.println("Fichier a recuperer : " + fichier);
            // Reset for each href, so a name from the previous entry is never reused when an href
            // has no segment.
            nomFichier = "";
            StringTokenizer st = new StringTokenizer(fichier,"/");
            while (st.hasMoreTokens()) {
                nomFichier = st.nextToken();
            }                                       
            boolean downloadFile = downloadFilePara(nomFichier);
            if(downloadFile){
                System.out.println("Le fichier " + nomFichier + " a bien été récupéré");
                boolean suppr = supprimeSurWebdavParaOut(nomFichier);
                if(!suppr){
            	RetourRecup = RetourRecup + System.getProperty("line.separator")+ "-1_ATTENTION : Une erreur est survenue à la suppression des fichiers sur le répertoire webdav.";
                }else{
            	RetourRecup = RetourRecup + System.getProperty("line.separator")+ "0_Fichier "+fichier+" récupéré et supprimé sur WebDav";
                }
                                       
            }
        }
    }else{
	RetourRecup = RetourRecup + System.getProperty("line.separator")+ "0_pas de fichier";
    }
    if(RetourRecup!=""){
	return RetourRecup;
    	}else{
    		return "Aucun fichier n'est présent sur Webdav";
    	}	
}


/**
 * Same steps as initClient, but for the parapheur output folder. It clears earlier properties
 * first, so it also drops any proxy left by initClientParaIn when PresenceProxy is false.
 */
public static boolean initClientParaOut(){

    // on efface les propriétés système
    ClearProperty();
    // définit les propriétés systéme
    System.setProperty("javax.net.ssl.keyStoreType", "pkcs12");
    System.setProperty("javax.net.ssl.keyStore", Pathp12Para);
    System.setProperty("javax.net.ssl.keyStorePassword", MotDePassep12Para);
    System.setProperty("javax.net.ssl.trustStoreType", "jks");
    System.setProperty("javax.net.ssl.trustStore", PathTrustorePara );
    System.setProperty("javax.net.ssl.trustStorePassword", MotDePasseTrustorePara);
    appliqueProprietesSSL(Pathp12Para, MotDePassep12Para, PathTrustorePara, MotDePasseTrustorePara);
    
    //Si l'option proxy est activée, je définis les propriétés proxy
    if(PresenceProxy){
	System.setProperty("https.proxyHost", AdresseProxy);
	System.setProperty("https.proxyPort", PortProxy);
    }

    //Instantie du HostConfig afin de dire a httpClient que nous appelons
    // différents Host afin que le pool de connexion ne soit pas utilisé
    // sur un seul Host.
    HostConfiguration hostConfig = new HostConfiguration();
    URL url = null;
    try {
	// on déclare l'host demandé et on le fixe dans le hostConfig de
	// notre httpclient
	url = new URL(URLWebdavParaOut);
    } catch (MalformedURLException e1) {
	e1.printStackTrace();
	System.exit(-1);
	return false;
    }
    if (url != null) {
	hostConfig.setHost(url.getHost());
	// On définit les paramètres pour le MultiTheadedCommonClient 
	HttpConnectionManager httpConnectionManager = new MultiThreadedHttpConnectionManager(); 
	HttpConnectionManagerParams params = new HttpConnectionManagerParams(); 
	// On définit le poolsize qui nous est nécessaire 
	// nous, le client du webservice on appelle 1 seul host
	// donc on fixe 20 connexion dans le pool du
	// multithreadedcommonclient 
	int maxHostConnections = 20;
	params.setMaxConnectionsPerHost(hostConfig, maxHostConnections); 
	httpConnectionManager.setParams(params);
	// Et on crée un client multhithreadé
	clientPara = new HttpClient(httpConnectionManager);
    }

    return true;        
}


/** Methode de téléchargement de fichier
 * @param nomFichier: Nom du fichier importé
 * @return true si fichier importé correctement sinon false
 */
private static boolean downloadFilePara(String nomFichier){
	
	// définit les propriétés SSL utilisées pour ouvrir le flux de l'URL
	initClientParaOut();
    // Copies raw bytes, so binary files such as PDFs are written as received. read returns -1 at
    // end of stream and never 0 with a 2 KB buffer, so the >= 0 test stops only at the end.
    try {
        // déclaration de l'Url et du nom du fichier
	URL url = new URL(URLWebdavParaOut + nomFichier);
	InputStream is = url.openStream();
        FileOutputStream fos = new FileOutputStream(new File(DossierRetourPara + nomFichier));

        // Prepare a buffer of 2Kb 
        byte[] buffer = new byte[2 * 1024];
        int len;
        try
        {

            /**
             * Read the inputstream on the URL and write it to the outputstream
             */
            while ((len = is.read(buffer)) >= 0)
            {
                fos.write(buffer, 0, len);
            }
        }
        finally
        {
            // Closed in finally so a failed read does not leave the output file or the stream open. A
            // partial file can still remain in DossierRetourPara.
            fos.close();
            is.close();
        }
	// on écrit dans la console le nom du ou des fichiers importés. 
	System.out.println(nomFichier + " telechargé");
	return true;
    } catch (MalformedURLException e) {
	e.printStackTrace();
	return false;
    } catch (IOException e) {
	e.printStackTrace();
	return false;
    }
}

/** Methode de téléchargement de fichier
 * @param nomFichier: Nom du fichier importé
 * @return true si fichier importé correctement sinon false
 */
private static boolean downloadFileParaOld(String nomFichier){
    try {
        // déclaration de l'Url et du nom du fichier
	URL url = new URL(URLWebdavParaOut + nomFichier);
	BufferedReader is= new BufferedReader(new InputStreamReader(url.openStream()));
	BufferedWriter fos = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(DossierRetourPara + nomFichier))));

	String line;
	while ((line = is.readLine()) != null ){
	    fos.write(line);
        }
	is.close();
	fos.close();
	// on écrit dans la console le nom du ou des fichiers importés. 
	System.out.println(nomFichier + " telechargé");
	return true;
    } catch (MalformedURLException e) {
	e.printStackTrace();
	return false;
    } catch (IOException e) {
	e.printStackTrace();
	return false;
    }
}

/** Methode qui supprime un fichier
 * @param fichier: nom du fichier
 * @return true si tout est ok, 
 */
public static boolean supprimeSurWebdavParaOut(String fichier){
    // Initialise le client
    initClientParaOut();

    // on définit la méthode de suppression :
    DeleteMethod delete = new DeleteMethod(URLWebdavParaOut + "/"+fichier);
    try {
        // on éxécute la suppression
	clientPara.executeMethod(delete);
    } catch (HttpException e) {
	e.printStackTrace();
	return false;
    } catch (IOException e) {
	e.printStackTrace();
	return false;
    }       
    if(delete.getStatusCode()==HttpStatus.SC_NO_CONTENT){
	// 204 : Suppression réussite
	System.err.println("Suppression fichier \"" + fichier + "\" ok : ");
    }
    if(delete.getStatusCode()!=HttpStatus.SC_NO_CONTENT){
	// autre code de renvoi : Erreur
	System.err.println("Suppression fichier \"" + fichier + "\" en erreur : "+delete.getStatusCode()+" "+delete.getStatusText());    
	return false;
    }
    return true;
}



/** Méthode de création d'un dossier sur le webdav du parapheur
 * @param RepSource : URL du répertoire parent
 * @param dossierName : Nom du dossier
 * @return : true si la requête a été exécutée sinon false
 */
public static boolean creerDossierSurWebdavParaIn(String RepSource , String dossierName){
    initClientParaIn();

    // RepSource must end with "/", since the name is appended directly. Any status, error statuses
    // included, returns true; only a thrown exception gives false.
    MkColMethod method = new MkColMethod(RepSource + dossierName);
    try {
	clientPara.executeMethod(method);
	return true;
    } catch (Exception e) {
	return false;
    }
    
}



/**
 * Subclasses EntityEnclosingMethod only to send the MKCOL verb. It uses clientPara, so a parapheur
 * init must have run. As in creerDossierSurWebdavParaIn, the status code is not checked.
 */
private static boolean CreateFolder(String RepSource , String FolderName){

    // we use MKCOL command we need to define new EntityEnclosingMethod
    EntityEnclosingMethod mkcol = new EntityEnclosingMethod(RepSource + FolderName)
    {
	public String getName() 
	{
	    return "MKCOL";
	}
    };

    try {
	clientPara.executeMethod(mkcol);
    } catch (HttpException e) {
	e.printStackTrace();
	return false;
    } catch (IOException e) {
	e.printStackTrace();
	return false;
    }
    return true;
    
}

/** Efface les propriétés système SSL et proxy
 * 
 */
public static void ClearProperty(){

    /* On récupère les propriétés du System */
    Properties sysProps = System.getProperties();
    // Properties.remove drops each key, the same as System.clearProperty; keys never set are
    // simply ignored.
    sysProps.remove("javax.net.ssl.keyStoreType");
    sysProps.remove("javax.net.ssl.keyStore");
    sysProps.remove("javax.net.ssl.keyStorePassword");
    sysProps.remove("javax.net.ssl.trustStoreType");
    sysProps.remove("javax.net.ssl.trustStore");
    sysProps.remove("javax.net.ssl.trustStorePassword");
    sysProps.remove("https.proxyHost");
    sysProps.remove("https.proxyPort");
}

/** Refait le contexte SSL par défaut de la JVM avec le certificat et le magasin de confiance
 * posés dans les propriétés javax.net.ssl : la JVM ne lit ces propriétés qu'une fois, au premier
 * accès HTTPS, et garderait sinon le certificat de l'autre plateforme.
 * En cas d'échec de lecture, le contexte en place est gardé.
 */
private static void appliqueProprietesSSL(String CheminCertificat , String MDPCertificat , String PathTrustStore , String MdpTrustStore){
    try {
	KeyStore magasinCertificat = KeyStore.getInstance("PKCS12");
	KeyStore magasinConfiance = KeyStore.getInstance("JKS");
	try (FileInputStream fisCertificat = new FileInputStream(CheminCertificat);
		FileInputStream fisConfiance = new FileInputStream(PathTrustStore)) {
	    magasinCertificat.load(fisCertificat, MDPCertificat.toCharArray());
	    magasinConfiance.load(fisConfiance, MdpTrustStore.toCharArray());
	}
	KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
	kmf.init(magasinCertificat, MDPCertificat.toCharArray());
	TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	tmf.init(magasinConfiance);
	SSLContext contexte = SSLContext.getInstance("TLS");
	contexte.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
	SSLContext.setDefault(contexte);
	HttpsURLConnection.setDefaultSSLSocketFactory(contexte.getSocketFactory());
    } catch (Exception e) {
	System.err.println("Contexte SSL non modifié : " + e);
    }
}
}
