/*
 * Shows the photos attached to a quote or an invoice as thumbnails, lets the user take a new one
 * with the camera app, and deletes one after confirmation. It extends Activity but is built
 * directly around an existing activity, and all real UI goes through a DevisDroidPopUp dialog.
 * affichePopUpPhotosPour must run first, because it stores the document and finds the thumbnail
 * layout that later calls rely on. prendPhotoComplete creates the target file and records its path
 * in mCurrentPhotoPath. onActivityResult then reads that path, adds it to the document, saves the
 * document, notifies the gallery and appends a thumbnail. After each save, the document field is
 * replaced by the entity the service returns.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.DevisFactureParent;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.guiandroid.helper.ApplicationEtGooglePlayHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.sharingfile.SharingFileHelper;
import com.raldario.devisdroid.service.app.AppExterne;
import com.raldario.devisdroid.service.business.DevisService;
import com.raldario.devisdroid.service.business.DevisServiceImpl;
import com.raldario.devisdroid.service.business.FactureService;
import com.raldario.devisdroid.service.business.FactureServiceImpl;
import com.raldario.hotelinvoice.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PopUp permettant de prendre des photos et de les associer à un devis ou une facture
 */

public class PopUpPhotos extends Activity {

	/**
	 * Request code passed to startActivityForResult and checked in onActivityResult; any other
	 * code is ignored there.
	 */
	static final int REQUEST_TAKE_PHOTO = 1;
	private static final Logger LOGGER = LoggerFactory.getLogger(PopUpPhotos.class);
	
	/**
	 * Document whose photo paths are shown and edited; replaced by the entity returned from each
	 * update call, so later saves work on the saved copy.
	 */
	private DevisFactureParent devisOuFacture ;
	private Activity activity;
	private DevisService devisService;
	private FactureService factureService;
	private DevisDroidPopUp dialog;
	private LinearLayout linearLayoutPhotos;
	private Button bouttonAjouterPhoto;
	/**
	 * Set by createImageFile just before the camera launch and read by onActivityResult and
	 * galleryAddPic; only one path is held, so a second launch before the result overwrites the
	 * first.
	 */
	private String mCurrentPhotoPath;

	/**
	 * Only creates the dialog and the two services from the given activity; no view is looked up
	 * or wired until affichePopUpPhotosPour.
	 */
	public PopUpPhotos(final Activity activity) {
		
		this.activity = activity;
		this.dialog =  new DevisDroidPopUp(activity,PopUp.PHOTOS);
		this.devisService = new DevisServiceImpl(activity);
		this.factureService = new FactureServiceImpl(activity);
		
	}

	public void affichePopUpPhotosPour(DevisFactureParent devisOuFacture) {
		
		this.dialog.affichePopUpEnCachantClavier();
		
		// Must be stored before the add button can be pressed, since createImageFile reads its
		// type and numero to name the file.
		this.devisOuFacture = devisOuFacture;
		
		bouttonAjouterPhoto = (Button) dialog.findViewById(R.id.bouttonAjouterPhoto);
		bouttonAjouterPhoto.setText(ResourcesHelper.getTextPrClef("AjouterUnePhoto", activity));
		bouttonAjouterPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prendPhotoComplete();
			}
		});
		
		this.linearLayoutPhotos = (LinearLayout) dialog.findViewById(R.id.linearLayoutPhotos);
		
		// With a null document or a null or empty path list, no thumbnails are added and the
		// dialog shows only the add button.
		if(devisOuFacture != null && devisOuFacture.getCheminsPhotos()!= null && !devisOuFacture.getCheminsPhotos().isEmpty()){
		
		for (final String cheminPhoto : devisOuFacture.getCheminsPhotos()){
		    final File imgFile = new  File(cheminPhoto);
		    				
		    // Paths whose file is gone are skipped on screen but stay in the document's list.
		    if(imgFile.exists()){
		        
		         BitmapFactory.Options options = new BitmapFactory.Options();
		         options.inPurgeable = true;
		         
		          // The whole file is decoded at full resolution; it is only scaled down for
		          // display by the 80 x 80 view.
		          Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
		          
		   		  ImageView im = new ImageView(dialog.getContext());
		   		  // LayoutParams sizes are in pixels: each thumbnail is 80 x 80 px with 10 px left
		   		  // and right and 2 px top and bottom margins.
		   		  LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(80, 80);      
		   		  lp.setMargins(10, 2, 10, 2);
		   		  im.setLayoutParams(lp);
		   		  im.setImageBitmap(myBitmap);
		   		  im.setOnClickListener(new View.OnClickListener() {
		 		
					@Override
					public void onClick(View v) {
						ImageHelper.afficheImageEnGrand(imgFile,activity);
					}
				});
		   		  
		   		  // Returning true consumes the long press, so releasing it does not also
		   		  // trigger the click listener that opens the image.
		   		  im.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v){
							String txtIndication = ResourcesHelper.getTextPrClef("ConfirmationSuppressionPhoto",dialog.getContext());
							// The confirmation popup is shown first; only its confirm button is
							// wired here, so any other way of closing it leaves the photo in
							// place.
							final PopUpDeConfirmation popUpDeConfirmation = new PopUpDeConfirmation(activity,PopUp.CONFIRMATION_SUPPRESSION_PHOTO,txtIndication);
							popUpDeConfirmation.affichePopUpEnCachantClavier();
							
							Button buttonConfirmer = popUpDeConfirmation.getBouttonConfirmer();
							buttonConfirmer.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
						            // On confirmation, the file is deleted and the media providers
						            // are told to rescan the file. The path is removed and the
						            // document saved, and the returned entity replaces the field.
						            // The popup is then rebuilt with a new instance so the list is
						            // redrawn.
						            imgFile.delete();
						            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imgFile)));
						            // Removes the exact string read from the list, so it matches
						            // the stored entry even if the file path would normalize
						            // differently.
						            PopUpPhotos.this.devisOuFacture.remove(cheminPhoto);
									// A document that is neither a Devis nor a Facture has the
									// path removed in memory only, with no save.
									if(PopUpPhotos.this.devisOuFacture instanceof Devis){
										Devis devis = (Devis) PopUpPhotos.this.devisOuFacture;
										PopUpPhotos.this.devisOuFacture = devisService.update(devis);
									} else if (PopUpPhotos.this.devisOuFacture instanceof Facture){
										Facture facture = (Facture) PopUpPhotos.this.devisOuFacture;
										PopUpPhotos.this.devisOuFacture  = factureService.update(facture);
									}
					            // The current dialog is closed and a fresh PopUpPhotos is shown
					            // with the saved document, so the thumbnail row is rebuilt from
					            // the updated list rather than edited in place.
					            dialog.dismiss();
						        PopUpPhotos popUpPhotos = new PopUpPhotos(activity);
						        popUpPhotos.affichePopUpPhotosPour(PopUpPhotos.this.devisOuFacture);
						        popUpDeConfirmation.dismiss();
								
								}
							});
						
							return true;
						}
					});
	
		   		  
		   		  linearLayoutPhotos.addView(im);
		
		    }
		}
		}
		     
		
		
	}

	/**
	 * Ouvre l'app photo pour que l'utilisateur prenne une photo et permettre de la récuperer / stocker / l'afficher dans app
	 */
	private void prendPhotoComplete( ) {
		LOGGER.debug("Dans prendPhotoComplete ");
		Intent prendPhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				
		// Both checks must pass; if no camera app can handle the intent, a toast is shown and the
		// store page for a camera app is opened instead.
		if (prendPhotoIntent.resolveActivity(activity.getPackageManager()) != null && ApplicationEtGooglePlayHelper.isThereUneAppDispoPour(prendPhotoIntent ,activity)) {
			// Create the File where the photo should go
			File photoFile = null;
			try {
				
				// On IOException, only an error is logged and photoFile stays null, so the camera
				// is not launched.
				photoFile = createImageFile();

				LOGGER.debug("Creation du fichier image reussie");

			} catch (IOException ex) {
				// Error occurred while creating the File
				LOGGER.error("Une erreur s'est produite au moment de la création du fichier image");
			}
			
			// Continue only if the File was successfully created
			if (photoFile != null) {
				// With EXTRA_OUTPUT, the camera app writes the full image to this file, so
				// onActivityResult reads the photo from mCurrentPhotoPath and does not need the
				// returned Intent.
				prendPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, SharingFileHelper.getUriForFileForAndroidGreaterThan24(photoFile,activity));
				// setFlags replaces all intent flags with the read grant alone.
				prendPhotoIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// The result is delivered to the outer activity, not to this object, so this
				// object's onActivityResult only runs if that activity forwards the call.
				activity.startActivityForResult(prendPhotoIntent, REQUEST_TAKE_PHOTO);
				
			} else {
				LOGGER.debug("Le fichier photo créé est null");
			}
			
		} else {
			LOGGER.debug("Problème au moment de la capture de la Photo");
			MsgToastHelper.afficheLonguementTextPrClef("AucuneApplicationAppareilPhotosOuGallerieImagesTrouveeSurVotreTablette",activity);
			ApplicationEtGooglePlayHelper.lanceGooglePlayPour(AppExterne.APPAREIL_PHOTOS,activity);
		}		
		
		LOGGER.debug("Fin de prendPhotoComplete() ");
	}

	private File createImageFile() throws IOException {
		LOGGER.debug("Dans  createImageFile() ");
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		// Stays empty when the document is neither a Devis nor a Facture, so the name starts
		// directly with the numero.
		String prefixImage = "";
		
		if (devisOuFacture instanceof Devis) { //On met un préfixe différent pour les devis et les factures
			prefixImage ="Devis_";
		} else if(devisOuFacture instanceof Facture) {
			prefixImage ="Facture_";
		}
		
		// For a Devis with numero 12 the prefix is "Devis_12JPEG_" followed by the timestamp and
		// "_"; createTempFile then adds its own unique digits and ".jpg".
		String imageFileName = prefixImage + devisOuFacture.getNumero() + "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(	Environment.DIRECTORY_PICTURES);
		// Throws IOException if the file cannot be created in the public Pictures directory;
		// prendPhotoComplete catches it.
		File image = File.createTempFile(imageFileName, ".jpg", storageDir);
		// These toasts show the built name and path to the user on each capture.
		MsgToastHelper.afficheLonguementText("imageFileName : " + imageFileName,dialog.getContext());
		MsgToastHelper.afficheLonguementText("File : " + image, dialog.getContext());

		// Recorded here because the camera intent carries the file only as a URI, and the result
		// handler needs the plain path.
		mCurrentPhotoPath = image.getAbsolutePath();
		MsgToastHelper.afficheLonguementText("mCurrentPhotoPath construit : ",dialog.getContext());
		
		LOGGER.debug("Chemin du fichier construit" + mCurrentPhotoPath);
		
		LOGGER.debug("Fin de createImageFile ");
		return image;
	}
	
	/**
	 *  Permet de traiter la/les image(s) prise(s)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		LOGGER.debug("Dans  onActivityResult() , traitement de la photo prise");
		// A cancelled or failed capture saves nothing and adds no thumbnail.
		if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
			
			LOGGER.debug("ajoute chemin image au devisOuFacture  :" + mCurrentPhotoPath);
			
			// The path is added before the save so the update persists it; the returned entity
			// then replaces the field.
			this.devisOuFacture.add(mCurrentPhotoPath);
			
			if(devisOuFacture instanceof Devis){
				Devis devis = (Devis) this.devisOuFacture;
				this.devisOuFacture = devisService.update(devis);
			} else if (devisOuFacture instanceof Facture){
				Facture facture = (Facture) this.devisOuFacture;
				devisOuFacture = factureService.update(facture);
			}

			LOGGER.debug("Devis mis à jour avec  le chemin de l'image nouvellement cree");
			
			// Runs after the save so the gallery learns about the file only once the document
			// references it.
			galleryAddPic();
		            
            final File imgFile = new  File(mCurrentPhotoPath);
            
		    // A thumbnail is added only if the camera actually wrote the file; the path stays in
		    // the saved document either way.
		    if(imgFile.exists()){
		    	
		        BitmapFactory.Options options = new BitmapFactory.Options();
		        options.inPurgeable = true;
		        
		        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
		        
		        ImageView im = new ImageView(dialog.getContext());
		        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(80, 80);      
		        lp.setMargins(10, 2, 10, 2);
		        im.setLayoutParams(lp);
		        im.setImageBitmap(myBitmap);
		        im.setOnClickListener(new View.OnClickListener() {
		        	 
					@Override
					public void onClick(View v) {
						ImageHelper.afficheImageEnGrand(imgFile,activity);
					}
				});
		        
		        im.setOnLongClickListener(new View.OnLongClickListener() {
		        	@Override
		        	public boolean onLongClick(View v){
		        		String txtIndication = ResourcesHelper.getTextPrClef("ConfirmationSuppressionPhoto",dialog.getContext());
		        		final PopUpDeConfirmation popUpDeConfirmation = new PopUpDeConfirmation(activity,PopUp.CONFIRMATION_SUPPRESSION_PHOTO,txtIndication);
		        		popUpDeConfirmation.affichePopUpEnCachantClavier();
		        		
		        		Button buttonConfirmer = popUpDeConfirmation.getBouttonConfirmer();
		        		buttonConfirmer.setOnClickListener(new View.OnClickListener() {
		        			
		        			@Override
		        			public void onClick(View v) {
		        				imgFile.delete();
		        				activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imgFile)));
		        				// The path removed is the one of this thumbnail's file.
		        				devisOuFacture.remove(imgFile.getAbsolutePath());
		        				if(devisOuFacture instanceof Devis){
		        					Devis devis = (Devis) devisOuFacture;
		        					devisOuFacture = devisService.update(devis);
		        				} else if (devisOuFacture instanceof Facture){
		        					Facture facture = (Facture) devisOuFacture;
		        					devisOuFacture = factureService.update(facture);
		        				}
		        				// Same rebuild as in affichePopUpPhotosPour: the old dialog closes
		        				// and a new instance lists the saved paths.
		        				dialog.dismiss();
		        				PopUpPhotos popUpPhotos = new PopUpPhotos(activity);
		        				popUpPhotos.affichePopUpPhotosPour(devisOuFacture);
		        				popUpDeConfirmation.dismiss();
		        			}
		        		});
		        		
		        		return true;
		        	}
		        });
		        
		        linearLayoutPhotos.addView(im);
		    }
		    
		    // Asks the row to redraw after the new thumbnail was appended.
		    linearLayoutPhotos.invalidate();
		} else {
			LOGGER.debug("Problème au moment du traitement de la photo prise");
		}
		
		LOGGER.debug(" Fin de onActivityResult() ");
	}
	
	/**
	 * Ajoute la photo nouvellement prise à la gallerie
	 */
	private void galleryAddPic() {
		LOGGER.debug("Debut de galleryAddPic ()");
		LOGGER.debug("Ajout de la photo nouvellement prise a la gallerie");
		// The new file is passed as a URI built by SharingFileHelper, with a read grant, so the
		// media scanner can add the photo to the gallery.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(SharingFileHelper.getUriForFileForAndroidGreaterThan24(new File(mCurrentPhotoPath), activity));
		mediaScanIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.sendBroadcast(mediaScanIntent);
		LOGGER.debug("Fin de galleryAddPic ()");
	}

	/**
	 * Exposes the dialog so callers can reach its views or dismiss it.
	 */
	public DevisDroidPopUp getDialog() {
		return dialog;
	}
}
