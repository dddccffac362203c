/**
 * Audio search criterion that carries only a boolean operator, prints as a fixed fetch label, and
 * equals another audio criterion exactly when their operators match.
 */
class AudioFieldCriterion extends FieldCriterion {
   static final long serialVersionUID = -4203333086844010627L;

   public String toString() {
      return "Fetch: [AUDIO]";
   }

   public AudioFieldCriterion(int booleanOperator) {
      this.booleanOperator = booleanOperator;
      fcType = AUDIO_FC;
   }
   
   public boolean equals(Object obj) {
      if (obj == null)
         return false;
         
      if (obj instanceof AudioFieldCriterion) {
         FieldCriterion fc = (AudioFieldCriterion)obj;

         if (booleanOperator != fc.booleanOperator)
            return false;
            
         return true;
      }
      else
         return false;
   }
}
