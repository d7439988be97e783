import fr.landania.dev.Main;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Plays the calling application of the connector: sets up both sides, fetches the platform's
 * returns, sends an act (an XML and two PDFs) for transmission, deposits a PDF on the parapheur and
 * fetches the parapheur's returns, printing each answer.
 *
 * Arguments: BASE_URL DOSSIER_CERTIFICATS MOT_DE_PASSE DOSSIER_DE_TRAVAIL
 */
public class ApplicationAppelante {

    public static void main(String[] args) throws Exception {
        String url = args[0];
        String certificats = args[1] + "/";
        String motDePasse = args[2];
        Path actes = Files.createDirectories(Paths.get(args[3], "actes"));
        Path retourActes = Files.createDirectories(Paths.get(args[3], "retour-actes"));
        Path retourPara = Files.createDirectories(Paths.get(args[3], "retour-parapheur"));

        String acte = "999-999100023-20131001-clk120130000627-DE-1-1_0.xml";
        String principal = "999-999100023-20131001-clk120130000627-DE-1-1_1.pdf";
        String annexe = "999-999100023-20131001-clk120130000627-DE-1-1_2.pdf";
        Files.writeString(actes.resolve(acte), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<acte>délibération</acte>\n");
        Files.write(actes.resolve(principal), "%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\nprincipal\n%%EOF\n".getBytes(StandardCharsets.ISO_8859_1));
        Files.write(actes.resolve(annexe), "%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\nannexe\n%%EOF\n".getBytes(StandardCharsets.ISO_8859_1));

        String parapheur = url + "/partage/webdav/clients/100100149/";
        System.out.println("InitInfosClient : " + Main.InitInfosClient(certificats + "client.p12", motDePasse, "clk1",
                "999100023", "CN=Agent, OU=0002 999100023, O=Collectivite, C=FR", actes + "/",
                certificats + "client-confiance.jks", motDePasse, url + "/ascl/webdav/999100023/clk1/",
                url + "/ascl/services/FASTConnecteur/", retourActes + "/", false, null, null));
        System.out.println("InitInfosPara : " + Main.InitInfosPara(certificats + "client.p12", motDePasse,
                certificats + "client-confiance.jks", motDePasse, parapheur + "in/bureautique/",
                parapheur + "out/bureautique/", retourPara + "/", false, null, null));

        // The returns first: an accepted act stays in the platform's folder, for the platform.
        System.out.println("demotraiteRetoursACTE_CL : " + Main.demotraiteRetoursACTE_CL());

        Main.ActeCreation(acte);
        Main.ActeAjouteDocPrincipal(principal);
        Main.ActeAjouteDocAnnexe(annexe);
        System.out.println("EnvoiActeSurWebdavCL : " + Main.EnvoiActeSurWebdavCL());
        System.out.println("EnvoiActeSurWebServiceCL_TT : " + Main.EnvoiActeSurWebServiceCL_TT());

        System.out.println("envoiSurWebdavPara : " + Main.envoiSurWebdavPara(actes.resolve(principal).toString(),
                parapheur + "in/bureautique"));
        System.out.println("demotraiteRetoursPara : " + Main.demotraiteRetoursPara());
    }
}
