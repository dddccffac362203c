/**
 * ResultsControllerInterface
 * 
 * This interface allows a class to be updated when all the results have
 * been gathered and thus the ResultsController should proceed to the next
 * step, sorting results.
 *
 */
interface ResultsControllerInterface {
  /**
   * Called once all results are in; ResultsController answers by showing the sorting message.
   */
  public void allResultsGathered();
  
}//ResultsControllerInterface
