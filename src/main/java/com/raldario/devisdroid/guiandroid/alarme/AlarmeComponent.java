package com.raldario.devisdroid.guiandroid.alarme;

/** Interface  du composant pour les Alarmes
 * <p/>
 * Ajoute les puissances d'une Activité ou Service, regrouppées au sein d'un composant
 * Methodes sont reutilisable dans plusieurs Activité ou Service
 * <p/>
 * IntelliJ Help : pour implementer les methodes du Contract
 * 'Implement Methods' apres implements et le nom de l'interface implementés
 */
public interface AlarmeComponent  {

    /**
     * This check matches only if it uses the same receiver Intent and requestCode used when
     * scheduling.
     */
    public  boolean isAlarmeExisteDeja(Alarme alarme);
    public  void initialiseAlarmeImmediatement(Alarme alarme);
    /**
     * A delay of zero hours and zero minutes is the immediate case.
     */
    public  void initialiseAlarmeAvecUnDelaiDe(int heures, int minutes, Alarme alarme);

}
