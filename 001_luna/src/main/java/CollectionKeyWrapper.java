/**
 * Holds three identifiers fixed at construction and formats them as a labelled key such as
 * "[InstID: a, CollID: b, VCID: NA]".
 */
class CollectionKeyWrapper implements CollectionKey {
   protected String institutionID;
   protected String collectionID;
   protected String vcID;


   public String getInstitutionID() {
      return this.institutionID;
   }
   public CollectionKeyWrapper(String institutionID,
                               String collectionID,
                               String vcID) {
      this.institutionID = institutionID;
      this.collectionID = collectionID;
      this.vcID = vcID;
   }

   public String toKeyString() {
      StringBuffer returnString = new StringBuffer("[InstID: ");
      returnString.append(this.getInstitutionID());
      returnString.append(", CollID: ");
      returnString.append(this.getCollectionID());
      returnString.append(", VCID: ");
      returnString.append(this.getVCID());
      returnString.append("]");
      return returnString.toString();
   }

   public String getVCID() {
      // A null vcID is replaced by "NA" and stored, so the field itself changes on first read, and
      // toKeyString, which goes through this getter, never prints null for it.
      if ( vcID == null ){
         vcID = "NA";
      }
      return vcID;
   }

   public String getCollectionID() {
      return this.collectionID;
   }
}
