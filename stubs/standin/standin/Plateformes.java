/*
 * Stand-in for the two platforms that the connector talks to, which are not on this machine: the
 * transmission platform (its WebDAV folders under /ascl/webdav/ and its web service at
 * /ascl/services/FASTConnecteur/) and the parapheur (its WebDAV folders under /partage/webdav/).
 * One embedded Tomcat serves a folder over WebDAV with Tomcat's WebdavServlet, and the web service
 * with ServiceFASTConnecteur. It listens on HTTP and, when given the material that stubs/certs.sh
 * makes, on HTTPS with a required client certificate.
 *
 * Usage: Plateformes DOSSIER PORT_HTTP [PORT_HTTPS DOSSIER_CERTIFICATS MOT_DE_PASSE]
 */
package standin;

import java.io.File;
import java.nio.file.Files;

import org.apache.catalina.Context;
import org.apache.catalina.Wrapper;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.servlets.WebdavServlet;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.StandardRoot;
import org.apache.tomcat.util.net.SSLHostConfig;
import org.apache.tomcat.util.net.SSLHostConfigCertificate;

public class Plateformes {

    /** Starts the stand-in; a port of 0 takes a free one, read back with getLocalPort. */
    public static Tomcat demarrer(File dossier, int portHttp, int portHttps, File certificats, String motDePasse)
            throws Exception {
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(Files.createTempDirectory("plateformes").toString());
        tomcat.setPort(portHttp);
        tomcat.getConnector();
        if (certificats != null) {
            SSLHostConfig ssl = new SSLHostConfig();
            ssl.setCertificateVerification("required");
            ssl.setTruststoreFile(new File(certificats, "serveur-confiance.jks").getAbsolutePath());
            ssl.setTruststoreType("JKS");
            ssl.setTruststorePassword(motDePasse);
            SSLHostConfigCertificate certificat = new SSLHostConfigCertificate(ssl, SSLHostConfigCertificate.Type.UNDEFINED);
            certificat.setCertificateKeystoreFile(new File(certificats, "serveur.p12").getAbsolutePath());
            certificat.setCertificateKeystoreType("PKCS12");
            certificat.setCertificateKeystorePassword(motDePasse);
            ssl.addCertificate(certificat);
            Connector https = new Connector();
            https.setPort(portHttps);
            https.setScheme("https");
            https.setSecure(true);
            https.setProperty("SSLEnabled", "true");
            https.addSslHostConfig(ssl);
            tomcat.getService().addConnector(https);
        }

        Context contexte = tomcat.addContext("", dossier.getAbsolutePath());
        // Files are also laid in the folder from outside, so nothing is served from a cache.
        StandardRoot ressources = new StandardRoot(contexte);
        ressources.setCachingAllowed(false);
        contexte.setResources(ressources);
        Wrapper webdav = Tomcat.addServlet(contexte, "webdav", new WebdavServlet());
        webdav.addInitParameter("readonly", "false");
        webdav.addInitParameter("listings", "true");
        contexte.addServletMappingDecoded("/*", "webdav");
        Tomcat.addServlet(contexte, "FASTConnecteur", new ServiceFASTConnecteur(dossier));
        contexte.addServletMappingDecoded("/ascl/services/FASTConnecteur/*", "FASTConnecteur");
        tomcat.start();
        return tomcat;
    }

    public static void main(String[] args) throws Exception {
        Tomcat tomcat = args.length > 2
                ? demarrer(new File(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]), new File(args[3]), args[4])
                : demarrer(new File(args[0]), Integer.parseInt(args[1]), 0, null, null);
        tomcat.getServer().await();
    }
}
