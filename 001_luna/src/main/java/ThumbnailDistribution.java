/*
 * Counts and stores thumbnail tally marks in 66 buckets, choosing the bucket from the first
 * character of each mark's sort string, and returns marks one bucket at a time or as pages that
 * run on into later buckets. Each addTally or removeTally call that changes a bucket sets that
 * bucket's tally entry to the bucket's new size and adjusts totalCount by one. The bucket vectors
 * are transient, so a deserialized copy keeps its counts but holds no marks until addTally runs
 * again. main is a console check of the character-to-index mapping.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Vector;

public class ThumbnailDistribution extends InsightTransientPackager implements Serializable{
	public static final int OFFSET = 32; //subtracted from the unicode value of the first character.
	/**
	 * Buckets run from 0 to 65, and any first character with code 98 or above is clamped into
	 * bucket 65, so lowercase letters and everything after them share the last bucket.
	 */
	public static final int TARGET_SET_LENGTH = 66;
	/**
	 * Per-bucket counts, which are serialized, unlike tallyMarks.
	 */
	public int[] tally = new int[TARGET_SET_LENGTH];
	public int totalCount = 0;
	/**
	 * Created by the first addTally call; each slot stays null until its first mark arrives.
	 */
	protected transient Vector[] tallyMarks = null;

	/**
	 * Reads lines from standard input until end of stream or an empty line, printing the first
	 * character's code and its bucket index; any exception ends the loop with a printed message.
	 */
	public static void main(String[] args){
		BufferedReader bf = new BufferedReader(new InputStreamReader(System.in));
		try{
			while(true){
			System.out.println("Enter a character:");
			String c = bf.readLine();
			if((c == null) || (c.length()<=0)) break;
			char ch = c.charAt(0);
				System.out.println("Char: "+ch+" -> Unicode: "+((int)ch));
			System.out.println("Array index: "+findIndex(c));
				System.out.println("");
			}
		}catch(Exception e){
			System.out.println("Exception: "+e);
		}
	}

	public int getTally(String sort){
		return getTally(findIndex(sort));
	}

	/**
	 * Scans buckets from 0 upward and removes only the first element equal to tm (Vector.indexOf
	 * uses equals), then stops; when nothing matches, no count changes.
	 */
	public void removeTally(ObjectKeyWrapper tm){
		if(tallyMarks != null){
			for(int cdx = 0; cdx < tallyMarks.length; cdx++){
				if(tallyMarks[cdx]!=null){
					int idx = tallyMarks[cdx].indexOf(tm);
					if(idx > -1){
						tallyMarks[cdx].removeElementAt(idx);
						tally[cdx] = tallyMarks[cdx].size();
						totalCount--;
						break;
					}
				}
			}
		}
	}

	/**
	 * Out-of-range indexes, including the -1 that findIndex returns for null or empty input, read
	 * as 0 rather than throwing.
	 */
	public int getTally(int index){
		if(index >= 0 && index < tally.length) return tally[index];
		else return 0;
	}

	/**
	 * Example: "Apple" starts with code 65 and gives 65-32=33; "~x" gives 126-32=94, which is
	 * clamped to 65. A first character below code 32 yields a negative index, which callers here
	 * treat as out of range.
	 */
	public static int findIndex(String input){
		int index = -1;
		if(input!= null && input.length() > 0){
			index = input.charAt(0)-OFFSET;
			if(index >= TARGET_SET_LENGTH) index = (TARGET_SET_LENGTH - 1);
		}
		return index;
	}

	public void addTally(ThumbnailTallyMark ttm){
		addTally(ttm, null);
	}

	/**
	 * When ok is found in the bucket, ttm goes directly after it; otherwise ttm is appended. For
	 * example, the bucket [a, ok, b] becomes [a, ok, ttm, b].
	 */
	public void addTally(ThumbnailTallyMark ttm, ObjectKey ok){
		if(tallyMarks == null) tallyMarks = new Vector[TARGET_SET_LENGTH];
		int cdx = findIndex(ttm.sort);
		if(cdx >= 0 && cdx < tally.length){
			if(tallyMarks[cdx] == null){
				tallyMarks[cdx] = new Vector();
			}
			int addIndex = -1;
			if(ok != null){
				addIndex = tallyMarks[cdx].indexOf(ok);
				if(addIndex > -1) addIndex++;
			}
			if(addIndex == -1){
				tallyMarks[cdx].addElement(ttm);
			}else{
				tallyMarks[cdx].insertElementAt(ttm, addIndex);
			}
			tally[cdx] = tallyMarks[cdx].size();
			totalCount++;
		}else{
			// Reached when the sort is null, empty or starts below code 32, because findIndex then
			// returns a negative index; the mark is dropped and no count changes.
			debugOut("WARNING: Unable to add TTM: '"+ttm.sort+"', tallyIndex: "+cdx, 2);
		}
	}

	public Vector getTallyMarks(String sort){
		return getTallyMarks(findIndex(sort));
	}

	/**
	 * Returns the bucket's own vector, not a copy, so changes made through it bypass tally and
	 * totalCount; returns null before any add, after deserialization, or for a bad index.
	 */
	public Vector getTallyMarks(int tallyIndex){
		if(tallyMarks == null || tallyIndex < 0 || tallyIndex >= tallyMarks.length) return null;
		else return tallyMarks[tallyIndex];
	}

	public Vector getTallyMarks(String sort, int offset, int maxMarks){
		return getTallyMarks(findIndex(sort), offset, maxMarks);
	}

	/**
	 * Treats the buckets from tallyIndex onward as one list: offset is the number of marks to skip
	 * and maxMarks caps the result. Example: buckets 33 and 34 hold 3 and 5 marks; with offset 4
	 * and maxMarks 3, all of bucket 33 is skipped (offset left at 1) and marks 1 to 3 of bucket 34
	 * are returned.
	 */
	public Vector getTallyMarks(int tallyIndex, int offset, int maxMarks){
		debugOut("in getTallyMarks("+tallyIndex+", "+offset+", "+maxMarks+").");
		Vector marks = new Vector(0);
		if(tallyMarks == null || tallyIndex < 0 || tallyIndex >= tallyMarks.length) return marks;
			
		Vector ttms = tallyMarks[tallyIndex];
			debugOut("Displaying TTMs at index "+tallyIndex);
		ThumbnailTallyMark ttmOne = null;
		// Only logs the requested bucket and does not affect the result.
		if(ttms != null){
			for(int cdx = 0; cdx < ttms.size(); cdx++){
				ThumbnailTallyMark ttm = (ThumbnailTallyMark)ttms.elementAt(cdx);
					debugOut("TTM "+cdx+": '"+ttm.sort+"'");
			}
		}
		
		int currOffset = offset;
		int currIndex = tallyIndex;
		// Uses up the offset bucket by bucket; null buckets consume nothing, and the loop stops at
		// the first bucket that contains position currOffset.
		for(currIndex = tallyIndex; currIndex < tallyMarks.length; currIndex++){
			Vector v = tallyMarks[currIndex];
			if(v != null){
				if(currOffset < v.size()){
					break;
				}else{	
					currOffset -= v.size();
				}
			}
		}
		// If the offset runs past every later bucket, the empty vector is returned.
		if(currIndex < tallyMarks.length){
			marks = new Vector();
			Vector ttmVector = tallyMarks[currIndex];
			for(int cdx = currOffset; (cdx < ttmVector.size()) && (marks.size()< maxMarks); cdx++){
				Object ttm = ttmVector.elementAt(cdx);
				marks.addElement(ttm);
			}
			// The starting bucket ran out before maxMarks was reached, so marks from later buckets
			// are appended in order until the cap is hit.
			if(marks.size() < maxMarks){
				for(int cdx = currIndex+1; cdx < tallyMarks.length; cdx++){
					Vector v = tallyMarks[cdx];
					if(v!= null){
						for(int cpx = 0; cpx < v.size(); cpx++){
							Object ttm = v.elementAt(cpx);
							marks.addElement(ttm);
							if(marks.size() == maxMarks) break;
						}
					}
					if(marks.size() == maxMarks) break;
				}
			}
		}
		return marks;
	}

	public Vector getTallyMarks(String sort, int numberOfMarks){
		return getTallyMarks(findIndex(sort), numberOfMarks);
	}

	/**
	 * Unlike the paged form, this returns the requested bucket whole whatever numberOfMarks is.
	 * Example: bucket 10 holds 4 marks, numberOfMarks is 2 and later buckets hold 3 marks; the
	 * result has 6 marks.
	 */
	public Vector getTallyMarks(int tallyIndex, int numberOfMarks){
		debugOut("in getTallyMarks(tallyIndex: "+tallyIndex+", length: "+numberOfMarks+").");
		Vector marks = new Vector(numberOfMarks);
		if(tallyMarks == null || tallyIndex < 0 || tallyIndex >= tallyMarks.length) return marks;
			
		Vector ttmVector = tallyMarks[tallyIndex];
		if(ttmVector != null){
			for(int cdx = 0; cdx < ttmVector.size(); cdx++){
				marks.addElement(ttmVector.elementAt(cdx));
			}
		}
		//all marks of the requested index are taken; up to numberOfMarks more follow from later indexes.
		int count = 0;
		for(int cdx = tallyIndex+1; cdx < tallyMarks.length; cdx++){
			ttmVector = tallyMarks[cdx];
			if(ttmVector != null){
				for(int jdx = 0; jdx < ttmVector.size(); jdx++){
					// The check runs before each add, so numberOfMarks 0 returns only the
					// requested bucket.
					if(count == numberOfMarks) return marks;
					marks.addElement(ttmVector.elementAt(jdx));
					count++;
				}
			}
		}
		return marks;
	}

	/**
	 * Logs at level 3 by default.
	 */
	public static void debugOut(String message){
		debugOut(message, 3);
	}

	public static void debugOut(String message, int level){
		Debug.debugOut("TD: "+message, level);
	}
}
