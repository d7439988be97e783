/*
 * Holds one act file name with its attachments, keeping a combined list where the act comes first
 * and attachments follow in the order addPJ receives them.
 */
package fr.landania.dev.beans;

import java.util.ArrayList;

public class ActeBean {
	
	private String acte = null;
	private ArrayList<String> piecesJointes = new ArrayList<String>();
	private ArrayList<String> listeAllFichiers = new ArrayList<String>();
	
	public ActeBean(String acte) {
		this.acte = acte;
		listeAllFichiers.add(acte);
	}
	
	public void addPJ(String fichier) {
		piecesJointes.add(fichier);
		listeAllFichiers.add(fichier);
	}

	public String getActe() {
		return acte;
	}

	public ArrayList<String> getPiecesJointes() {
		return piecesJointes;
	}

	public ArrayList<String> getListeAllFichiers() {
		return listeAllFichiers;
	}
	
	
	
}
