<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.rentenor.org/jewel" prefix="j" %>
<h2><j:outputText text="#{msgs['empleat.titol']}" /></h2>
<dl>
	<dt><j:outputText text="#{msgs['empleat.codi']}" /></dt>
	<dd><j:outputText id="codi" text="#{empleat.codiUsuari}" /></dd>
	<dt><j:outputText text="#{msgs['empleat.nom']}" /></dt>
	<dd><j:outputText id="nom" text="#{empleat.nom}" /></dd>
	<dt><j:outputText text="#{msgs['empleat.cognoms']}" /></dt>
	<dd><j:outputText id="cognoms" text="#{empleat.cognom1}" /> <j:outputText text="#{empleat.cognom2}" /></dd>
	<dt><j:outputText text="#{msgs['empleat.departament']}" /></dt>
	<dd><j:outputText id="departament" text="#{empleat.departament.nom}" /></dd>
	<dt><j:outputText text="#{msgs['empleat.perfil']}" /></dt>
	<dd><j:outputText id="perfil" text="#{empleat.perfil.nom}" /></dd>
</dl>
<j:dataTable id="habilitats" elements="#{empleat.habilitats}" var="h" emptyMessage="#{msgs['llistat.buit']}">
	<j:column title="#{msgs['empleat.habilitats']}" value="#{h.nom}" />
</j:dataTable>
<p><a href="<j:url action="#{empleats.fitxaEmpleat}"><j:param name="codiEmpleat" value="#{empleat.codiUsuari}" /></j:url>"><j:outputText text="#{msgs['empleat.fitxa']}" /></a></p>
