/*
 * Plain holder for one boundary-scan cell entry: the cell, port and function strings and a safe
 * value, plus, through the second constructor, an int ccell with its disval and rslt.
 */
package GalmeTia;

class BoundaryCell {
  /**
   * idx and idx1 start at -1 and are set by neither constructor.
   */
  public int idx=-1;
  public int idx1=-1;
  public String cell="";
  public String port="";
  public String function="";
  public char safe;
  public int  ccell;
  public char disval;
  public String rslt;

  public BoundaryCell(String cell, String port, String function, char safe) {
    this.cell=cell;
    this.port=port;
    this.function=function;
    this.safe=safe;
  }

  public BoundaryCell(String cell, String port, String function, char safe,
                      int  ccell, char disval, String rslt) {
    this.cell=cell;
    this.port=port;
    this.function=function;
    this.safe=safe;
    this.ccell=ccell;
    this.disval=disval;
    this.rslt=rslt;
  }

}
