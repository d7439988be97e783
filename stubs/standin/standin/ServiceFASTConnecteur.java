/*
 * Stand-in for the transmission platform's SOAP web service, part of the stand-in of the platforms
 * (Plateformes). It reads the traiterACTES request that FASTConnecteurSOAPStub sends and computes
 * its answer from the served folder: code 0 when fichierACTES stands in one of the SIREN's WebDAV
 * folders (ascl/webdav/SIREN/prefix/), otherwise a non-zero code and a detail that says why.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ServiceFASTConnecteur extends HttpServlet {

    private static final String NS = "http://acts-gateway.example/connecteur/V20";

    private final File dossier;

    public ServiceFASTConnecteur(File dossier) {
        this.dossier = dossier;
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        try {
            DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
            fabrique.setNamespaceAware(true);
            Document requete = fabrique.newDocumentBuilder().parse(req.getInputStream());
            String traitement = valeur(requete, "typeTraitement");
            String siren = valeur(requete, "SIREN");
            String fichier = valeur(requete, "fichierACTES");

            String code;
            String detail;
            File[] prefixes = new File(dossier, "ascl/webdav/" + siren).listFiles(File::isDirectory);
            if (prefixes == null) {
                code = "1";
                detail = "SIREN inconnu : " + siren;
            } else if (fichier == null || Arrays.stream(prefixes).noneMatch(p -> new File(p, fichier).isFile())) {
                code = "2";
                detail = "Acte " + fichier + " absent du dossier WebDAV du SIREN " + siren;
            } else {
                code = "0";
                detail = "Acte " + fichier + " reçu pour " + traitement;
            }

            SOAPMessage reponse = MessageFactory.newInstance().createMessage();
            SOAPElement corps = reponse.getSOAPBody().addChildElement("traiterACTESResponse", "ns", NS);
            corps.addChildElement("code", "ns").addTextNode(code);
            corps.addChildElement("detail", "ns").addTextNode(detail);
            resp.setContentType("text/xml; charset=utf-8");
            reponse.writeTo(resp.getOutputStream());
        } catch (Exception e) {
            throw new ServletException(e);
        }
    }

    private static String valeur(Document requete, String nom) {
        NodeList elements = requete.getElementsByTagNameNS(NS, nom);
        return elements.getLength() == 0 ? null : elements.item(0).getTextContent().trim();
    }
}
