/*
 * Binds a list of quotes to a ListView through ListeDevisEtFacturesClientAdapter, the adapter from
 * the client lists package. A tap looks up the quote at the clicked position and opens its summary
 * page with the quote's id. A long press records the position and passes the position, list,
 * adapter and activity to the inherited gereSuppressionDansListeDuDevisALaPosition.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.listes.mesdevis;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.guiandroid.activity.InAppBillingResponsive;
import com.raldario.devisdroid.guiandroid.activity.Page;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.listes.mesclients.ListeDevisEtFacturesClientAdapter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListeDevis extends InAppBillingResponsive {
	private static final Logger LOGGER = LoggerFactory.getLogger(ListeDevis.class);

	private ListeDevisEtFacturesClientAdapter adapter;

	public ListeDevis(Activity activity, List<Devis> listeDevis,
			ListView listView, int ligneListeLayoutId) {
		// Kept in the inherited field so the tap listener reads the entry at the clicked position
		// when it fires.
		this.listeDevis = listeDevis;
		adapter = new ListeDevisEtFacturesClientAdapter(activity,listeDevis,ligneListeLayoutId);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				positionDevis = position;
					LOGGER.debug("Gestion Edition du devis");
					final	Long devisId =((Devis) ListeDevis.this.listeDevis.get(positionDevis)).getId();
					LOGGER.debug("Id du devis passé en paramètre: " + devisId);
					ActivityNavigationHelper.passeDocumentIdEnParametreEtRedirigeVersPage(Page.RECAPITULATIF_DEVIS,activity,devisId);
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stored in positionDevisOuFactures, not in positionDevis, which only the tap
				// listener sets.
				positionDevisOuFactures = position;
				gereSuppressionDansListeDuDevisALaPosition(position,ListeDevis.this.listeDevis,adapter,activity);
				// Returning true consumes the long press, so no tap navigation follows it.
				return true;
			}
		});

	}
}
