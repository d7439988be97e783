/*
 * Integration tests of Main's static connector API against an embedded Tomcat from Plateformes,
 * which serves a temporary folder over WebDAV along with the traiterACTES service. demarrer lays
 * out the server folders and the local act files once for the class. Before each test, initialiser
 * empties the remote and return folders and sets the client and parapheur settings again, so no
 * test sees another's files or settings. Main's settings are visible as JVM system properties,
 * which the first and eleventh tests read back. Most tests check a call's return value, then the
 * files on the server side.
 */
package fr.landania.dev;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.landania.dev.beans.ActeBean;
import fr.landania.dev.connecteur.V20.FASTConnecteurProxy;
import fr.landania.dev.connecteur.V20.FASTConnecteur_PortType;
import fr.landania.dev.connecteur.V20.FASTConnecteur_ServiceLocator;
import fr.landania.dev.connecteur.V20.T_typeTraitement;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.List;

import javax.xml.rpc.holders.StringHolder;

import org.apache.axis.holders.TokenHolder;
import org.apache.axis.types.Token;
import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Plateformes;

/**
 * Each use of the connector through Main's static API, against the stand-in of the platforms
 * started on a free port over HTTP; the two-certificate case starts two more over HTTPS.
 */
class ConnecteurTest {

    /**
     * The SIREN in this DN and in the act file names, 999100023, is the one initClient passes
     * unless a test gives another.
     */
    static final String DN = "CN=Agent, OU=0002 999100023, O=Collectivite, C=FR";
    static final String ACTE = "999-999100023-20131001-clk120130000627-DE-1-1_0.xml";
    static final String PRINCIPAL = "999-999100023-20131001-clk120130000627-DE-1-1_1.pdf";
    static final String ANNEXE = "999-999100023-20131001-clk120130000627-DE-1-1_2.pdf";
    static final byte[] XML = "<?xml version=\"1.0\"?>\r\n<ar>\n  <acte>1</acte>\n</ar>\n".getBytes(StandardCharsets.UTF_8);
    /**
     * Mixed line endings and the bytes 0x80, 0x00 and 0xff make the round-trip checks fail on any
     * charset or newline conversion during transfer.
     */
    static final byte[] PDF = {'%', 'P', 'D', 'F', '\n', (byte) 0xe2, (byte) 0xe3, (byte) 0xcf, (byte) 0xd3, '\r', '\n', (byte) 0x80, 0, (byte) 0xff};

    @TempDir
    static Path dossier;
    static Tomcat plateformes;
    static String url;
    static Path actes, retour, retourPara, clk1, paraIn, paraOut;

    @BeforeAll
    static void demarrer() throws Exception {
        Path serveur = dossier.resolve("serveur");
        // The server root mirrors the URL paths, so this folder is served at
        // /ascl/webdav/999100023/clk1/. The 999100099 folder is created empty for the refusal
        // test.
        clk1 = Files.createDirectories(serveur.resolve("ascl/webdav/999100023/clk1"));
        Files.createDirectories(serveur.resolve("ascl/webdav/999100099/clk1"));
        paraIn = Files.createDirectories(serveur.resolve("partage/webdav/clients/100100149/in/bureautique"));
        paraOut = Files.createDirectories(serveur.resolve("partage/webdav/clients/100100149/out/bureautique"));
        actes = Files.createDirectories(dossier.resolve("actes"));
        retour = Files.createDirectories(dossier.resolve("retour"));
        retourPara = Files.createDirectories(dossier.resolve("retourPara"));
        Files.write(actes.resolve(ACTE), XML);
        Files.write(actes.resolve(PRINCIPAL), PDF);
        Files.write(actes.resolve(ANNEXE), "%PDF annexe".getBytes(StandardCharsets.UTF_8));
        // Port 0 makes Tomcat pick a free port, and null certificates mean HTTP only. The port
        // actually bound is read back to build url.
        plateformes = Plateformes.demarrer(serveur.toFile(), 0, 0, null, null);
        url = "http://localhost:" + plateformes.getConnector().getLocalPort();
    }

    @AfterAll
    static void arreter() throws Exception {
        plateformes.stop();
        plateformes.destroy();
        Main.ClearProperty();
    }

    @BeforeEach
    void initialiser() throws Exception {
        // The five folders are created in demarrer, so listFiles never returns null here. Only
        // their direct entries are deleted, and a non-empty subfolder would survive.
        for (Path d : List.of(clk1, paraIn, paraOut, retour, retourPara)) {
            for (File f : d.toFile().listFiles()) {
                f.delete();
            }
        }
        // Reset before every test because some tests initialize with another SIREN, a folder that
        // cannot be listed, other stores or HTTPS servers.
        initClient("999100023", false);
        assertTrue(Main.InitInfosPara("para.p12", "mdp", "para.jks", "mdp", url + "/partage/webdav/clients/100100149/in/bureautique/",
                url + "/partage/webdav/clients/100100149/out/bureautique/", retourPara + "/", false, null, null));
    }

    static boolean initClient(String siren, boolean proxy) {
        // Every test targets the 999100023 WebDAV folder, whatever SIREN it passes. Only the SIREN
        // sent to the service changes, which is how the refusal test makes the service look
        // elsewhere.
        return Main.InitInfosClient("client.p12", "mdp", "clk1", siren, DN, actes + "/", "confiance.jks", "mdp",
                url + "/ascl/webdav/999100023/clk1/", url + "/ascl/services/FASTConnecteur/", retour + "/", proxy, "proxy.test", "3128");
    }

    static void creerActe() {
        Main.ActeCreation(ACTE);
        Main.ActeAjouteDocPrincipal(PRINCIPAL);
        Main.ActeAjouteDocAnnexe(ANNEXE);
    }

    /**
     * File.list gives no order, so names are sorted before arrays are compared.
     */
    static String[] noms(Path d) {
        String[] noms = d.toFile().list();
        Arrays.sort(noms);
        return noms;
    }

    // 1
    @Test
    void initInfosClientPoseLesProprietesSslEtProxy() {
        assertTrue(initClient("999100023", true));
        assertEquals("client.p12", System.getProperty("javax.net.ssl.keyStore"));
        assertEquals("confiance.jks", System.getProperty("javax.net.ssl.trustStore"));
        assertEquals("proxy.test", System.getProperty("https.proxyHost"));
        assertEquals("3128", System.getProperty("https.proxyPort"));

        assertTrue(initClient("999100023", false));
        // Initializing without a proxy clears the proxy host left by the previous call.
        assertNull(System.getProperty("https.proxyHost"));
    }

    // 2
    @Test
    void acteEnvoyeSurWebdav() throws Exception {
        creerActe();
        assertTrue(Main.EnvoiActeSurWebdavCL());
        // In sorted order the XML comes first, because the three names differ only at _0, _1 and
        // _2.
        assertArrayEquals(new String[] {ACTE, PRINCIPAL, ANNEXE}, noms(clk1));
        assertArrayEquals(PDF, Files.readAllBytes(clk1.resolve(PRINCIPAL)));

        // An act whose XML is missing from the local acts folder makes the WebDAV send return
        // false.
        Main.ActeCreation("absent.xml");
        assertFalse(Main.EnvoiActeSurWebdavCL());
    }

    @Test
    void acteBeanGardeLActePuisLesPiecesDansLOrdre() {
        ActeBean acte = new ActeBean("a.xml");
        acte.addPJ("c.pdf");
        acte.addPJ("b.pdf");
        // The act file comes first, then the attachments in the order they were added, unsorted.
        assertEquals(List.of("a.xml", "c.pdf", "b.pdf"), acte.getListeAllFichiers());
        assertEquals(List.of("c.pdf", "b.pdf"), acte.getPiecesJointes());
    }

    // 3
    @Test
    void teletransmission() {
        creerActe();
        assertTrue(Main.EnvoiActeSurWebdavCL());
        // On acceptance the TT variant returns the code alone, "0". The PREPA and SIGN variants
        // return code_detail.
        assertEquals("0", Main.EnvoiActeSurWebServiceCL_TT());
        // Accepted: the act stays for the platform; only a refusal deletes it.
        assertArrayEquals(new String[] {ACTE, PRINCIPAL, ANNEXE}, noms(clk1));
    }

    @Test
    void acteAbsentDuDossierEstRefuseEtSesFichiersSupprimes() {
        // The service looks in the folder of SIREN 999100099, where the act was not sent.
        initClient("999100099", false);
        creerActe();
        assertTrue(Main.EnvoiActeSurWebdavCL());
        String retour = Main.EnvoiActeSurWebServiceCL_TT();
        // A refusal comes back as code_detail, here code 2. The act's files are then deleted from
        // the folder they were sent to, as the empty listing shows.
        assertEquals("2_Acte " + ACTE + " absent du dossier WebDAV du SIREN 999100099", retour);
        assertEquals(0, noms(clk1).length);
    }

    // 4
    @Test
    void preparation() {
        creerActe();
        assertTrue(Main.EnvoiActeSurWebdavCL());
        // webserviceEnvoiACTE returns an int: 0 when the act is accepted, -1 for an act absent
        // from the folder, and -2 when the answer is not SOAP, as a later test shows.
        assertEquals(0, Main.webserviceEnvoiACTE(ACTE));
        assertEquals("0_Acte " + ACTE + " reçu pour PREPARATION", Main.EnvoiActeSurWebServiceCL_PREPA());
        assertArrayEquals(new String[] {ACTE, PRINCIPAL, ANNEXE}, noms(clk1));
        assertEquals(-1, Main.webserviceEnvoiACTE("absent.xml"));
    }

    // 5
    @Test
    void miseEnSignature() {
        creerActe();
        assertTrue(Main.EnvoiActeSurWebdavCL());
        assertEquals("0_Acte " + ACTE + " reçu pour POURSIGNATURE", Main.EnvoiActeSurWebServiceCL_SIGN());
        assertArrayEquals(new String[] {ACTE, PRINCIPAL, ANNEXE}, noms(clk1));
    }

    // 6
    @Test
    void clientGenereDuWebService() throws Exception {
        Files.write(clk1.resolve(ACTE), XML);
        TokenHolder code = new TokenHolder();
        StringHolder detail = new StringHolder();
        // The generated client is called directly, without Main. A null DNEmetteur is allowed
        // because that parameter is omittable.
        new FASTConnecteurProxy(url + "/ascl/services/FASTConnecteur/").traiterACTES(T_typeTraitement.TELETRANSMISSION, DN, null,
                new Token("999100023"), ACTE, code, detail);
        assertEquals("0", code.value.toString());
        assertEquals("Acte " + ACTE + " reçu pour TELETRANSMISSION", detail.value);

        FASTConnecteur_ServiceLocator locator = new FASTConnecteur_ServiceLocator();
        // The locator reaches the same service. An unknown SIREN gives code 1, with the SIREN
        // quoted in the detail.
        locator.setFASTConnecteurEndpointAddress(url + "/ascl/services/FASTConnecteur/");
        ((FASTConnecteur_PortType) locator.getPort(FASTConnecteur_PortType.class)).traiterACTES(T_typeTraitement.PREPARATION, DN,
                null, new Token("999999999"), ACTE, code, detail);
        assertEquals("1", code.value.toString());
        assertEquals("SIREN inconnu : 999999999", detail.value);
    }

    @Test
    void uneReponseQuiNestPasSoapArriveEnRemoteException() {
        // The WebDAV folder answers its HTML listing, not a SOAP message.
        FASTConnecteurProxy proxy = new FASTConnecteurProxy(url + "/ascl/webdav/999100023/clk1/");
        // The HTML listing cannot be read as a SOAP envelope, and the stub reports that as a
        // RemoteException.
        assertThrows(RemoteException.class, () -> proxy.traiterACTES(T_typeTraitement.TELETRANSMISSION, DN, null,
                new Token("999100023"), ACTE, new TokenHolder(), new StringHolder()));
        // Main's service URL is pointed at the same WebDAV folder, so each of its calls gets that
        // non-SOAP answer.
        Main.InitInfosClient("client.p12", "mdp", "clk1", "999100023", DN, actes + "/", "confiance.jks", "mdp",
                url + "/ascl/webdav/999100023/clk1/", url + "/ascl/webdav/999100023/clk1/", retour + "/", false, null, null);
        assertEquals(-2, Main.webserviceEnvoiACTE(ACTE));
        // No answer at all: an error string, not a NullPointerException.
        assertEquals("null_null", Main.webserviceEnvoiACTECL_TT(ACTE));
        assertEquals("null_null", Main.webserviceEnvoiACTECL_PREPA(ACTE));
        assertEquals("null_null", Main.webserviceEnvoiACTECL_SIGN(ACTE));
    }

    // 7
    @Test
    void listeDuDossierWebdav() throws Exception {
        Files.write(clk1.resolve("a.xml"), XML);
        Files.write(clk1.resolve("b.pdf"), PDF);
        List<String> liste = Main.listeWebdav();
        liste.sort(null);
        // The listing returns server paths rather than full URLs, and includes the folder itself.
        assertEquals(List.of("/ascl/webdav/999100023/clk1/", "/ascl/webdav/999100023/clk1/a.xml", "/ascl/webdav/999100023/clk1/b.pdf"), liste);
    }

    // 8
    @Test
    void unRetourRecupereEtSupprime() throws Exception {
        String accuse = "999-999100023-20131001-clk120130000627-DE-1-2_1.xml";
        Files.write(clk1.resolve(accuse), XML);
        // notes.txt matches no return pattern, so demotraiteRetoursACTE neither fetches nor
        // deletes it.
        Files.write(clk1.resolve("notes.txt"), XML);
        // The answer names the server path of the fetched file. Its bytes land unchanged in the
        // local return folder.
        assertEquals("0_Fichier /ascl/webdav/999100023/clk1/" + accuse + " télétransmis et supprimé sur WebDav", Main.demotraiteRetoursACTE());
        assertArrayEquals(XML, Files.readAllBytes(retour.resolve(accuse)));
        assertArrayEquals(new String[] {"notes.txt"}, noms(clk1));

        // Nothing left matches the patterns.
        assertEquals("0_pas de souci", Main.demotraiteRetoursACTE());
        assertArrayEquals(new String[] {"notes.txt"}, noms(clk1));
    }

    // 9
    @Test
    void tousLesRetoursRecuperesOctetPourOctetEtSupprimes() throws Exception {
        Files.write(clk1.resolve("ar-1-2_1.xml"), XML);
        Files.write(clk1.resolve("acte.pdf"), PDF);
        String retours = Main.demotraiteRetoursACTE_CL();
        // Splitting on the marker gives one piece more than there are matches, so two files give 3
        // pieces and a count of 2. The whole answer is the failure message. Unlike
        // demotraiteRetoursACTE, this variant also took acte.pdf.
        assertEquals(2, retours.split("0_Fichier ").length - 1, retours);
        assertArrayEquals(XML, Files.readAllBytes(retour.resolve("ar-1-2_1.xml")));
        assertArrayEquals(PDF, Files.readAllBytes(retour.resolve("acte.pdf")));
        assertEquals(0, noms(clk1).length);
    }

    // 10
    @Test
    void suppressionsSurWebdav() throws Exception {
        for (String nom : List.of("a.xml", "b.pdf", "c.pdf")) {
            Files.write(clk1.resolve(nom), XML);
        }
        assertTrue(Main.supprimeSurWebdav("a.xml"));
        // Deleting a file that is already gone returns false.
        assertFalse(Main.supprimeSurWebdav("a.xml"));
        assertTrue(Main.supprimeSurWebdav(new java.util.ArrayList<>(List.of("b.pdf", "c.pdf"))));
        assertEquals(0, noms(clk1).length);

        Files.write(clk1.resolve("d.xml"), XML);
        Files.write(clk1.resolve("e.pdf"), PDF);
        // supprimeSurWebdav_CL empties the configured folder without being given any names.
        assertTrue(Main.supprimeSurWebdav_CL());
        assertEquals(0, noms(clk1).length);

        // A folder that cannot be listed.
        Main.InitInfosClient("client.p12", "mdp", "clk1", "999100023", DN, actes + "/", "confiance.jks", "mdp",
                url + "/ascl/webdav/absent/", url + "/ascl/services/FASTConnecteur/", retour + "/", false, null, null);
        // The folder /ascl/webdav/absent/ does not exist, so it cannot be listed and the call
        // returns false.
        assertFalse(Main.supprimeSurWebdav_CL());
    }

    // 11
    @Test
    void initInfosParaPoseLesProprietesSsl() {
        // The parapheur initialization overwrites the same system properties that InitInfosClient
        // set in initialiser.
        assertTrue(Main.InitInfosPara("autre.p12", "mdp", "autre.jks", "mdp", url + "/partage/webdav/clients/100100149/in/bureautique/",
                url + "/partage/webdav/clients/100100149/out/bureautique/", retourPara + "/", true, "proxy.test", "3128"));
        assertEquals("autre.p12", System.getProperty("javax.net.ssl.keyStore"));
        assertEquals("autre.jks", System.getProperty("javax.net.ssl.trustStore"));
        assertEquals("proxy.test", System.getProperty("https.proxyHost"));
    }

    // 12
    @Test
    void depotDossierEtSuppressionSurLeParapheur() throws Exception {
        String in = url + "/partage/webdav/clients/100100149/in/bureautique";
        // The deposit takes a local file path and a folder URL without a trailing slash. A second
        // deposit under the same name is refused with a message and does not overwrite.
        assertEquals("OK", Main.envoiSurWebdavPara(actes.resolve(PRINCIPAL).toString(), in));
        assertArrayEquals(PDF, Files.readAllBytes(paraIn.resolve(PRINCIPAL)));
        assertEquals("Le fichier existe déjà", Main.envoiSurWebdavPara(actes.resolve(PRINCIPAL).toString(), in));

        // This call takes the folder URL with a trailing slash.
        assertTrue(Main.creerDossierSurWebdavParaIn(in + "/", "lot1"));
        assertTrue(Files.isDirectory(paraIn.resolve("lot1")));
        Files.delete(paraIn.resolve("lot1"));

        // A bare file name is enough: it is resolved against the parapheur in folder given to
        // InitInfosPara.
        assertTrue(Main.supprimeSurWebdavParaIn(PRINCIPAL));
        assertEquals(0, noms(paraIn).length);
    }

    // 13
    @Test
    void retoursDuParapheurRecuperesEtSupprimes() throws Exception {
        // Both files are fetched into retourPara byte for byte, then removed from the out folder.
        Files.write(paraOut.resolve("101_signe.pdf"), PDF);
        Files.write(paraOut.resolve("101_bordereau.xml"), XML);
        String retours = Main.demotraiteRetoursPara();
        assertEquals(2, retours.split("0_Fichier ").length - 1, retours);
        assertArrayEquals(PDF, Files.readAllBytes(retourPara.resolve("101_signe.pdf")));
        assertArrayEquals(XML, Files.readAllBytes(retourPara.resolve("101_bordereau.xml")));
        assertEquals(0, noms(paraOut).length);
    }

    @Test
    void retoursDuParapheurAvecSonCertificatApresLaPlateformeAvecLeSien() throws Exception {
        // Two HTTPS platforms, each with its own certificates: the first connection must not fix
        // the certificate of the second.
        String[] urls = new String[2];
        Tomcat[] serveurs = new Tomcat[2];
        for (int i = 0; i < 2; i++) {
            File certs = dossier.resolve("certs" + i).toFile();
            // Each server gets its own material from stubs/certs.sh. A non-zero exit of the script
            // stops the test here.
            assertEquals(0, new ProcessBuilder("bash", "stubs/certs.sh", certs.toString()).inheritIO().start().waitFor());
            serveurs[i] = Plateformes.demarrer(dossier.resolve("serveur").toFile(), 0, 0, certs, "changeit");
            // Connector 0 is the HTTP one. Index 1 is the HTTPS connector that Plateformes adds
            // when certificates are given.
            urls[i] = "https://localhost:" + serveurs[i].getService().findConnectors()[1].getLocalPort();
        }
        try {
            String certs = dossier + "/certs0/";
            Main.InitInfosClient(certs + "client.p12", "changeit", "clk1", "999100023", DN, actes + "/", certs + "client-confiance.jks",
                    "changeit", urls[0] + "/ascl/webdav/999100023/clk1/", urls[0] + "/ascl/services/FASTConnecteur/", retour + "/", false, null, null);
            // One entry, the emptied folder itself, shows the HTTPS listing succeeded with the
            // certs0 material.
            assertEquals(1, Main.listeWebdav().size());

            certs = dossier + "/certs1/";
            Main.InitInfosPara(certs + "client.p12", "changeit", certs + "client-confiance.jks", "changeit", urls[1] + "/partage/webdav/clients/100100149/in/bureautique/",
                    urls[1] + "/partage/webdav/clients/100100149/out/bureautique/", retourPara + "/", false, null, null);
            Files.write(paraOut.resolve("101_signe.pdf"), PDF);
            // The answer is not checked. The file check below shows whether the certs1 material
            // was really used for this second server.
            Main.demotraiteRetoursPara();
            assertArrayEquals(PDF, Files.readAllBytes(retourPara.resolve("101_signe.pdf")));
        } finally {
            // Stopped in finally, so a failed assertion does not leave both servers running on
            // their ports for later tests.
            for (Tomcat serveur : serveurs) {
                serveur.stop();
                serveur.destroy();
            }
        }
    }
}
