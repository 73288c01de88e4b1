/*
 * Plain data with no behavior. The fields ending in n hold board n's rank, name and score, and id
 * tells rows apart.
 */
package app.topup;

/**
 * One row of the four ranking boards: the same rank on each, with its own name and score.
 */
public class RankEntry {
    public int id;
    public int rank1, rank2, rank3, rank4;
    public String name1, name2, name3, name4;
    public int score1, score2, score3, score4;
}
