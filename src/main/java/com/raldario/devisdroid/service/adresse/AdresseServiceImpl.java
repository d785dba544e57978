/*
 * Builds the company's address and contact texts by joining translated resource texts, fetched by
 * key with ResourcesTraductionsHelper and the stored context. The multi-line full address and the
 * contact line also read the mail contact, and for the contact line the website URL, from the
 * current App loaded through AppDAO.
 */
package com.raldario.devisdroid.service.adresse;

import android.content.Context;

import com.raldario.devisdroid.dao.business.AppDAO;
import com.raldario.devisdroid.dao.business.AppDAOImpl;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.App;

public class AdresseServiceImpl implements AdresseService {
	
	private AppDAO appDAO;
	
	private Context context;
	
	public AdresseServiceImpl(Context context) {
		appDAO= new AppDAOImpl(context);
		this.context=context;
	}

	@Override
	public String getAdresseRaldario() {
		
		// Name and street each end with a newline; postal code and city share the last line,
		// separated by a space, with no trailing newline.
		String adresseRaldario = 	ResourcesTraductionsHelper.getTextPrClef("nomSociete", context) +"\n" 
									+ ResourcesTraductionsHelper.getTextPrClef("adresseRaldario", context) +"\n" +
									 ResourcesTraductionsHelper.getTextPrClef("codePostalRaldario",context) +" " +
									 ResourcesTraductionsHelper.getTextPrClef("villeRaldario",context) ;
		
		return adresseRaldario;
	}

	@Override
	public String getAdresseCompleteRaldario() {
		
		App application =appDAO.getApplicationCourante();

		// Unlike getAdresseRaldario, the company name is left out, and country, mail contact and
		// phone each end with a space and a newline, so the text ends with a newline.
		String adresseCompleteRaldario =	ResourcesTraductionsHelper.getTextPrClef("adresseRaldario", context) +"\n" +
												ResourcesTraductionsHelper.getTextPrClef("codePostalRaldario", context) +" " +
												ResourcesTraductionsHelper.getTextPrClef("villeRaldario", context) +"\n" +
												ResourcesTraductionsHelper.getTextPrClef("paysRaldario", context) +" "+"\n" + 
												application.getAppMailConfig().getMailContact() +" "+"\n" + 
												ResourcesTraductionsHelper.getTextPrClef("telephoneRaldario", context) +" "+"\n";  
		
		
		return adresseCompleteRaldario;
	}

	@Override
	public String getAdresseCompleteRaldarioSurUneLigne() {
		// Same street, postal code, city and country, joined by single spaces, with no mail or
		// phone.
		String adresseCompleteRaldario =	ResourcesTraductionsHelper.getTextPrClef("adresseRaldario", context) +" " +
				ResourcesTraductionsHelper.getTextPrClef("codePostalRaldario", context) +" " +
				ResourcesTraductionsHelper.getTextPrClef("villeRaldario", context)  +" " +
				ResourcesTraductionsHelper.getTextPrClef("paysRaldario", context); 
		return adresseCompleteRaldario;
	}

	@Override
	public String getContactInfos(){
		
		
		App application =appDAO.getApplicationCourante();
		
		// Phone, mail contact and website URL are joined by " , ".
		String contactRaldario=	ResourcesTraductionsHelper.getTextPrClef("telephoneRaldario", context) +" , " +
									application.getAppMailConfig().getMailContact() +" , " +
									application.getUrlSiteWeb();
			
		return contactRaldario;
	}

	
	
}
