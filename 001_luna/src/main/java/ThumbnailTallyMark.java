/*
 * Serializable record that pairs a sort string with an object key's identifiers and media flags,
 * copied at construction. It orders by that string and can itself be passed wherever an ObjectKey
 * is expected.
 */
import java.io.Serializable;

public class ThumbnailTallyMark extends InsightTransientPackager implements Serializable, Comparable, ObjectKey{
	public String sort;
	public long imageID;
	public String vcID, collectionID, institutionID;
	public int objectID;
	public int mediaType;
	public boolean isMultiview;
	public boolean isMultipage;

	public String getInstitutionID(){
		return institutionID;
	}
	public String getComparableValue(){ return sort; }

	public boolean isMultiview(){ return isMultiview;}
	
	/**
	 * Copies each value out of ok without keeping ok, so later changes to ok are not seen here.
	 */
	public ThumbnailTallyMark(String sort, ObjectKey ok){
		this.sort = sort;
		collectionID = ok.getCollectionID();
		institutionID = ok.getInstitutionID();
		vcID = ok.getVCID();
		objectID = ok.getObjectID();
		imageID = ok.getImageID();
		mediaType = ok.getMediaType();
		isMultiview = ok.isMultiview();
		isMultipage = ok.isMultipage();
	}

	public int getMediaType(){return mediaType;}

	public boolean isMultipage(){return isMultipage;}
	
	/**
	 * Null and empty sort values rank equal to each other and before any non-empty value. Other
	 * values compare case-insensitively: "apple" against "Banana" compares "APPLE" with "BANANA"
	 * and gives a negative result.
	 */
	public int compareTo(Comparable ttm){
		if(((getComparableValue()== null)||(getComparableValue().length()==0)) 
			&& ((ttm.getComparableValue() == null)||(ttm.getComparableValue().length()==0)))
		{
			return 0;
		}else if((getComparableValue()== null)||(getComparableValue().length()==0)){
			return -1;
		}else if((ttm.getComparableValue() == null)||(ttm.getComparableValue().length()==0)){
			return 1;
		}else{
			String s1 = getComparableValue().toUpperCase();
			String s2 = ttm.getComparableValue().toUpperCase();
			return s1.compareTo(s2);
		}
	}
	
	public String toKeyString(){
		return "[InstID: "+getInstitutionID()+", CollID: "+getCollectionID()+", VCID: "+getVCID()+"]";
	}
	
	public int getObjectID(){ return objectID;}
	public long getImageID(){ return imageID;}
	/**
	 * Replaces a null vcID with "NA" and stores it, so later reads also see "NA".
	 */
	public String getVCID(){
		if(vcID==null) vcID = "NA";
		return vcID;
	}
	public String getCollectionID(){ return collectionID;}
}
