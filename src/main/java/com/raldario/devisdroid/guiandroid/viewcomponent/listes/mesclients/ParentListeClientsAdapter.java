/*
 * Base adapter for client lists. It builds one row per client with an alternating background, logo
 * or photo, a company or private-client label, full name, address, phone and mail. getView
 * inflates a new row into the protected rowView field and returns it. Subclasses call it first and
 * then fill their own widgets in that same field. getCount and getItem read the list given to the
 * constructor.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.listes.mesclients;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.guiandroid.helper.AfficheurAdresseHelper;
import com.raldario.devisdroid.guiandroid.helper.BitmapImageHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.hotelinvoice.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adapter générique d'une liste de client
 */
public class ParentListeClientsAdapter extends ArrayAdapter<Client> {

    private static final Logger LOGGER = LoggerFactory.getLogger(ParentListeClientsAdapter.class) ;

    protected final Activity activity;
    protected List<Client> listClients;
    protected int ligneListeLayoutId ;


    /**
     * Shared with subclasses: set by each getView call and read by the subclass right after, so
     * these hold only the row drawn last.
     */
    protected LayoutInflater inflater;
    protected View rowView;

    protected ParentListeClientsAdapter(Activity context, List<Client> listClients, int ligneListeLayoutId) {
        super(context, ligneListeLayoutId, listClients);
        this.activity = context;
        this.listClients = listClients;
        this.ligneListeLayoutId = ligneListeLayoutId ;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LOGGER.debug("Position dans ListeRecapitulativeClientAdapter: " + position);

        inflater = activity.getLayoutInflater();
        // A new row is inflated on each call and convertView is not reused.
        rowView= inflater.inflate(ligneListeLayoutId, null, true);

        // Couleurs alternées des lignes
        String[] couleurs = {"#EEC8FF", "#FDDFFF"};

        rowView.setBackgroundColor(Color.parseColor(couleurs[position % 2]));

        Client client = getItem(position) ;

        if(client != null) {
            ImageView ivLogo = (ImageView) rowView.findViewById(R.id.ivLogoOuImg);
            // Without image bytes, the view keeps the image and background from the layout.
            if(client.getLogoOuPhoto() != null) {
                ivLogo.setBackgroundColor(0); // Enleve la couleur de décor indésirable derriere l'image ivLogo
                BitmapImageHelper.setImageViewWithByteArray(ivLogo, client.getLogoOuPhoto());
            }

            // A null professional flag counts as false, so such a client shows the private-client
            // label.
            Boolean estProfessionnel = client.isClientProfessionnel() != null && client.isClientProfessionnel() ? true : false ;
            TextView textViewEntreprise = (TextView)rowView.findViewById(R.id.tvNomEntreprise);
            textViewEntreprise.setText(estProfessionnel ? client.getNomEntreprise() : ResourcesHelper.getTextPrClef("clientParticulier",activity));

            TextView textViewNomCompletPrenoms = (TextView)rowView.findViewById(R.id.tvNomPrenom);
            // Examples: nom A and prenom B give "A B"; a null prenom gives "A " with a trailing
            // space; both null give an empty string.
            String nomCompletComplet = "" ;
            if(client.getNom() != null) {
                nomCompletComplet += client.getNom() + " " ;
            }
            if(client.getPrenom() != null) {
                nomCompletComplet += client.getPrenom() ;
            }
            textViewNomCompletPrenoms.setText(nomCompletComplet);

            TextView textViewAdresse= (TextView)rowView.findViewById(R.id.tvAdresse);
            textViewAdresse.setText(AfficheurAdresseHelper.getAdresseCompleteAvecCodePostalVilleEtPaysAPartirDe(client.getAdresse(), activity)) ;

            TextView textViewTelephone= (TextView)rowView.findViewById(R.id.tvTelephone);
            textViewTelephone.setText(client.getTelephone());

            TextView textViewMail= (TextView)rowView.findViewById(R.id.tvMail);
            textViewMail.setText(client.getMail());
        }
        else {
            LOGGER.debug("Le client est null");
        }

        return rowView;
    }

    @Override
    public int getCount() {
        return listClients.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the list, not a client id.
        return position;
    }

    @Override
    public Client getItem(int position) {
        return listClients.get(position) ;
    }

}
